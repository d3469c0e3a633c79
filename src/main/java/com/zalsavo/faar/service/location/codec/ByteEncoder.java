package com.zalsavo.faar.service.location.codec;

/**
 * Writes bytes as upper-case hex digits, two per byte.
 */
public final class ByteEncoder {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private ByteEncoder() {
    }

    /**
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
    }
}
