package com.zalsavo.faar.service.location.codec;

/**
 * Writes bytes as upper-case hex, two digits per byte and nothing between them.
 */
public final class ByteEncoder {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private ByteEncoder() {
    }

    /**
     * A null array gives null, an empty one an empty string.
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] chars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            chars[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
            chars[2 * i + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(chars);
    }
}
