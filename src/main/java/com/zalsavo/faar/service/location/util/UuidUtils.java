package com.zalsavo.faar.service.location.util;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Reads a UUID from its 16 bytes in the order they were sent, most significant byte first.
 */
public final class UuidUtils {

    private UuidUtils() {
    }

    public static UUID toUuid(byte[] bytes) {
        if (bytes == null || bytes.length != 16) {
            throw new IllegalArgumentException("A UUID needs 16 bytes");
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new UUID(buffer.getLong(), buffer.getLong());
    }
}
