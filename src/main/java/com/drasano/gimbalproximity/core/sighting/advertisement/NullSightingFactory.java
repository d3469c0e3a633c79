/*
 * Fills a Sighting with the service id, a zeroed sequence, version, temperature and battery, a
 * fixed payload, and the current time and signal strength, but returns null instead of that
 * Sighting. Callers of this factory must therefore cope with a null Sighting.
 */
package com.drasano.gimbalproximity.core.sighting.advertisement;

import com.drasano.gimbalproximity.core.ble.AdvertisementData;
import com.drasano.gimbalproximity.core.ble.BeaconUuids;
import com.drasano.gimbalproximity.core.sighting.Sighting;
import com.zalsavo.faar.service.location.codec.ByteEncoder;

import java.util.Date;

/**
 * This is a No-op implementation for {@link SightingFactory} used to create {@link Sighting}s. 
 *
 * Returns null.
 */
public final class NullSightingFactory implements SightingFactory {

    @Override
    public Sighting create(final AdvertisementData data, final int rssi) {
        final byte[] serviceId = data.getServiceId();
        final String serviceIdString = BeaconUuids.toUuidString(ByteEncoder.encode(serviceId));

        final Sighting sighting = new Sighting();
        sighting.setSequenceNumber(0L);
        sighting.setVersion((byte)0);
        sighting.setServiceId(serviceIdString);
        sighting.setTemperature(0);
        sighting.setBatteryLevel(0);
        // The payload is this literal text, not any bytes from the advertisement.
        sighting.setPayload("identifier");
        sighting.setDate(new Date());
        sighting.setRssi(rssi);

        return null;
    }
}
