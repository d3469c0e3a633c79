package com.drasano.gimbalproximity.core.ble;

import com.drasano.gimbalproximity.core.ProximityServiceWrapper;

import java.util.UUID;

/**
 * The beacon service UUIDs and their conversions. A beacon advertises one UUID of the family
 * uuidPrefix + three hex digits + uuidSuffix; the service id of a sighting is its UUID as 32 hex
 * digits without hyphens, the form the beacon constants are compared in once sanitized.
 */
public final class BeaconUuids {

    private static final int FAMILY_SIZE = 0x1000;

    private BeaconUuids() {
    }

    /**
     * Every UUID of the family, gimbalServiceUuid among them.
     */
    public static UUID[] getUuids() {
        UUID[] uuids = new UUID[FAMILY_SIZE];
        for (int i = 0; i < FAMILY_SIZE; i++) {
            uuids[i] = UUID.fromString(String.format("%s%03x%s", BeaconConstants.uuidPrefix, i, BeaconConstants.uuidSuffix));
        }
        return uuids;
    }

    public static String toServiceId(UUID pUuid) {
        return ProximityServiceWrapper.sanitize(pUuid.toString());
    }

    /**
     * @param pHex the 16 UUID bytes as 32 hex digits
     * @return the service id of that UUID
     */
    public static String toUuidString(String pHex) {
        long high = Long.parseUnsignedLong(pHex.substring(0, 16), 16);
        long low = Long.parseUnsignedLong(pHex.substring(16, 32), 16);
        return toServiceId(new UUID(high, low));
    }
}
