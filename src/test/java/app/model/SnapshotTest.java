package app.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SnapshotTest {

    @Test
    public void aSnapshotLineParsesBackIntoTheSameFields() {
        Snapshot snapshot = new Snapshot("1\t-2\t3\t4\t5\t6\t7\t8");
        assertEquals("1\t-2\t3\t4\t5\t6\t7\t8", snapshot.serialize());
        assertEquals(8, snapshot.values[3]);
    }

    @Test(expected = NumberFormatException.class)
    public void anEmptyFieldIsRefused() {
        new Snapshot("1\t2\t3\t4\t5\t6\t7\t");
    }
}
