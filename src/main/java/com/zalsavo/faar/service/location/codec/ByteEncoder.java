package com.zalsavo.faar.service.location.codec;

/**
<<<<<<< HEAD
 * Writes bytes as upper-case hex digits, two per byte.
=======
 * Writes bytes as upper-case hex, two digits per byte and nothing between them.
>>>>>>> main
 */
public final class ByteEncoder {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private ByteEncoder() {
    }

    /**
<<<<<<< HEAD
     * For example {0x0A, (byte) 0xFF} gives "0AFF". Null gives null.
     */
    public static String encode(byte[] pBytes) {
        if (pBytes == null) {
            return null;
        }
        char[] hex = new char[pBytes.length * 2];
        for (int i = 0; i < pBytes.length; i++) {
            hex[2 * i] = DIGITS[(pBytes[i] >> 4) & 0xF];
            hex[2 * i + 1] = DIGITS[pBytes[i] & 0xF];
        }
        return new String(hex);
=======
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
>>>>>>> main
    }
}
