/*
 * Pairs a beacon type with its parsed advertisement; UNKNOWN results from BeaconFilter.parse carry
 * null data.
 */
package com.drasano.gimbalproximity.core.ble;

/**
 * @see BeaconFilter#parse
 */
public final class BeaconResult {
    private BeaconFilter.BeaconType type;
    private AdvertisementData data;
    
    public BeaconResult(BeaconFilter.BeaconType type, AdvertisementData data) {
        this.type = type;
        this.data = data;
    }
    
    public BeaconFilter.BeaconType getType() {
        return type;
    }
    public AdvertisementData getData() {
        return data;
    }    

}
