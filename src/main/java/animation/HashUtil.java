/*
 * Static helpers: an MD5 digest of a string as lowercase hex, and a splitter that appends an int's
 * decimal digits to a list.
 */
package animation;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedList;

public class HashUtil {
    /**
     * Any exception, such as an unknown algorithm name, is swallowed, and the result is then an
     * empty string.
     */
    private static String digest(byte[] data, String algorithm) {
        String result = "";

        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);

            digest.update(data);

            result = toHex(digest.digest());
        } catch (Exception e) {
            // digest failed
        }

        return result;
    }

    public static String md5Hex(String string) {
        // String.getBytes() encodes with the platform default charset.
        return digest(string.getBytes(), "md5");
    }

    /**
     * Appends digits most significant first: 407 adds 4, 0, 7, and 0 adds a single 0. A null list
     * does nothing; Integer.MIN_VALUE stays negative after negation and so yields negative digits.
     */
    public static void splitDigits(int num, ArrayList<Integer> digits) {
        if (digits == null) return;

        if (num <= 0) {
            num = -num;
        }

        LinkedList<Integer> orderedDigits = new LinkedList<>();

        int quotient;

        // Peels the low digit with % 10 and pushes it to the front; the loop always runs at least
        // once.
        while (true) {
            quotient = num / 10;

            orderedDigits.addFirst(num % 10);
            if (quotient == 0) {
                break;
            }
            num = quotient;
        }

        for (Integer item : orderedDigits) {
            digits.add(item);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns the signed byte into 0 to 255, and the zero pad keeps two characters
            // per byte: 10 becomes 0a.
            int number = bytes[i] & 0xFF;
            String hexString = Integer.toHexString(number);
            if (hexString.length() == 1) {
                sb.append('0');
            }
            sb.append(hexString);
        }
        return sb.toString();
    }
}
