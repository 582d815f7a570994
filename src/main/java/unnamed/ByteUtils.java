/*
 * Byte-array helpers for uppercase hex encoding, concatenation, range copying and an equality
 * check whose loop does not stop at the first difference, plus a null-or-empty test for
 * collections.
 */
package unnamed;

import java.util.Collection;

public final class ByteUtils {
    protected static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String toHex(byte[] data) {
        char[] out = new char[data.length * 2];

        for (int i = 0; i < data.length; ++i) {
            // Masking with 255 turns the signed byte into 0..255; 0xAF (-81) becomes 175, giving
            // 'A' from 175>>>4 = 10 and 'F' from 175&15 = 15.
            int b = data[i] & 255;
            int idx = i * 2;

            out[idx] = HEX_DIGITS[b >>> 4];
            out[idx + 1] = HEX_DIGITS[b & 15];
        }

        return new String(out);
    }


    public static boolean isEmpty(Collection c) {
        return c == null || c.size() == 0;
    }


    public static byte[] concat(byte[]... inputs) {
        int size = 0;

        for (byte[] input : inputs) {
            size += input.length;
        }

        byte[] output = new byte[size];
        int position = 0;

        for (byte[] input : inputs) {
            System.arraycopy(input, 0, output, position, input.length);
            position += input.length;
        }

        return output;
    }


    /**
     * end is exclusive, so copyRange(in, 2, 5) returns in[2], in[3] and in[4].
     */
    public static byte[] copyRange(byte[] in, int start, int end) {
        int length = end - start;
        byte[] out = new byte[length];
        System.arraycopy(in, start, out, 0, length);
        return out;
    }


    public static boolean constantTimeEquals(byte[] left, byte[] right) {
        if (left.length != right.length) {
            return false;
        } else {
            int result = 0;

            for (int i = 0; i < left.length; ++i) {
                // Differences are ORed in for every index, so the loop runs the full length
                // wherever the arrays differ.
                result |= left[i] ^ right[i];
            }

            return result == 0;
        }
    }
}
