/*
 * Checks md5Hex against two fixed digests, and checks how splitDigits appends digits to a list.
 */
package animation;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class HashUtilTest {

    @Test
    public void md5HexGivesThirtyTwoLowerCaseDigits() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtil.md5Hex("abc"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", HashUtil.md5Hex("a"));
    }

    @Test
    public void splitDigitsAppendsTheMagnitudesDigitsMostSignificantFirst() {
        ArrayList<Integer> digits = new ArrayList<Integer>(List.of(9));
        // -305 appends 3, 0 and 5 with no sign, 0 appends a single 0, and the 9 already in the
        // list stays first.
        HashUtil.splitDigits(-305, digits);
        HashUtil.splitDigits(0, digits);
        assertEquals(List.of(9, 3, 0, 5, 0), digits);
    }
}
