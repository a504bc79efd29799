package app.model;

/**
 * Four ints and four values, stored as one line of eight tab-separated fields.
 */
public class Snapshot {
    public int first;
    public int second;
    public int third;
    public int fourth;
    public int[] values;

    public Snapshot() {
        first = 0;
        second = 0;
        third = 0;
        fourth = 0;
        values = new int[4];
    }

    public Snapshot(String dataString) {
        // The -1 keeps trailing empty fields, so an empty field fails to parse instead of being
        // dropped. Fewer than eight fields throws.
        String[] parts = dataString.split("\t", -1);
        first = Integer.parseInt(parts[0]);
        second = Integer.parseInt(parts[1]);
        third = Integer.parseInt(parts[2]);
        fourth = Integer.parseInt(parts[3]);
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
        buffer.append(first).append("\t").append(second).append("\t").append(third).append("\t").append(fourth).append(
                "\t");
        buffer.append(values[0]).append("\t").append(values[1]).append("\t").append(values[2]).append("\t").append(
                values[3]);
        return buffer.toString();
    }
}
