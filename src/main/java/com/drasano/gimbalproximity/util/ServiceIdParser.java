package com.drasano.gimbalproximity.util;

import com.drasano.gimbalproximity.core.ble.BeaconConstants;

/**
 * Reads the beacon metrics carried in a service id: the three hex digits after the uuid prefix hold
 * the battery level in their top two bits and the temperature in their low byte, offset by 70 as
 * in the manufacturer data of V2 beacons.
 */
public final class ServiceIdParser {

    private ServiceIdParser() {
    }

    /**
     * @return 0 to 3, or null when the service id carries no metrics
     */
    public static Integer parseBatteryLevel(String pServiceId) {
        Integer metrics = parseMetrics(pServiceId);
        return metrics == null ? null : Integer.valueOf(metrics.intValue() >> 10);
    }

    /**
     * @return degrees, or null when the service id carries no metrics
     */
    public static Integer parseTemperature(String pServiceId) {
        Integer metrics = parseMetrics(pServiceId);
        return metrics == null ? null : Integer.valueOf((byte) ((byte) (metrics.intValue() & 0xFF) - 70));
    }

    private static Integer parseMetrics(String pServiceId) {
        int start = BeaconConstants.uuidPrefix.length();
        if (pServiceId == null || pServiceId.length() < start + 3
                || !pServiceId.regionMatches(true, 0, BeaconConstants.uuidPrefix, 0, start)) {
            return null;
        }
        try {
            return Integer.valueOf(Integer.parseInt(pServiceId.substring(start, start + 3), 16));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
