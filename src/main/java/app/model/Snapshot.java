package app.model;

/**
 * One event of a round's results: its kind, the seat and line it is about, the target seat (the
 * one a gun shoots) and four per-seat values, stored as one line of eight tab-separated fields.
 */
public class Snapshot {
    public int kind;
    public int seat;
    public int line;
    public int target;
    public int[] values;

    public Snapshot() {
        kind = 0;
        seat = 0;
        line = 0;
        target = 0;
        values = new int[4];
    }

    public Snapshot(String dataString) {
        // The -1 keeps trailing empty fields, so an empty field fails to parse instead of being
        // dropped. Fewer than eight fields throws.
        String[] parts = dataString.split("\t", -1);
        kind = Integer.parseInt(parts[0]);
        seat = Integer.parseInt(parts[1]);
        line = Integer.parseInt(parts[2]);
        target = Integer.parseInt(parts[3]);
        values = new int[4];
        values[0] = Integer.parseInt(parts[4]);
        values[1] = Integer.parseInt(parts[5]);
        values[2] = Integer.parseInt(parts[6]);
        values[3] = Integer.parseInt(parts[7]);
    }

    /**
     * Same field order as the parsing constructor, so the output parses back.
     */
    public String serialize() {
        StringBuilder buffer = new StringBuilder(64);
        buffer.append(kind).append("\t").append(seat).append("\t").append(line).append("\t").append(target).append(
                "\t");
        buffer.append(values[0]).append("\t").append(values[1]).append("\t").append(values[2]).append("\t").append(
                values[3]);
        return buffer.toString();
    }
}
