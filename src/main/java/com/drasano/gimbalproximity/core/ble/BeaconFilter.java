/*
 * Classifies a raw scan record by parsing it as AdvertisementData and checking its service UUID
 * against a configured array. parse returns GIMBAL with the parsed data when the UUID is in the
 * array. It returns UNKNOWN with null data when parsing throws ProximityException. It returns null
 * when the record parses but does not match, including when no UUIDs were configured.
 */
package com.drasano.gimbalproximity.core.ble;

import com.drasano.gimbalproximity.core.error.ProximityException;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.location.util.UuidUtils;

import java.util.Arrays;
import java.util.UUID;

/**
 * Parses advertisement data and identifies Gimbal Beacons.
 *
 * @see BeaconType#GIMBAL
 */
public final class BeaconFilter {

    /**
     * Reports failure code 20000 to the callback and does nothing else.
     */
    public static void rejectClientMode(ServiceCallback<?> callback) {
        callback.failure(20000, "Client only mode not implemented");
    }

    public enum BeaconType {
        GIMBAL, UNKNOWN;

        public static BeaconType[] allTypes() {
            // Returns a fresh array holding both constants.
            return values().clone();
        }
    }
    
    private UUID[] serviceUuids;

    public BeaconFilter(UUID[] serviceUuids) {
        this.serviceUuids = serviceUuids;
    }

    /**
     * Leaves serviceUuids null, so parse never yields GIMBAL.
     */
    public BeaconFilter() {
    }

    /**
     * Parsing has no side effects other than constructing a result.
     */
    public BeaconResult parse(byte[] scanRecord) {
        BeaconResult result = null;
        try {
            AdvertisementData beaconAdvertisement = new AdvertisementData(scanRecord);

            boolean isMatch = false;
            UUID[] uuids = serviceUuids;

            if (uuids != null && beaconAdvertisement.getServiceId() != null) {
                // Converting the bytes to a UUID makes contains compare by UUID equality rather
                // than by array identity.
                UUID serviceUuid = UuidUtils.toUuid(beaconAdvertisement.getServiceId());
                isMatch = Arrays.asList(uuids).contains(serviceUuid);
            }

            if (isMatch) {
                //This is a Gimbal beacon
                result = new BeaconResult(BeaconType.GIMBAL, beaconAdvertisement);
            } 
                 
        } catch (ProximityException e) {
            // swallowed
            result = new BeaconResult(BeaconType.UNKNOWN, null);
        }
        return result;
    }
}
