package com.drasano.gimbalproximity.core.sighting.advertisement;

import com.drasano.gimbalproximity.core.ble.AdvertisementData;
import com.drasano.gimbalproximity.core.sighting.Sighting;

/**
 * A Sighting Factory is used to create Sighting objects from Advertisement Data
 */
public interface SightingFactory {
    /**
     * Builds a Sighting from one advertisement and its RSSI. Implementations here may throw
     * ProximityException or return null.
     */
    public Sighting create(AdvertisementData advertisementData, int rssi);
}
