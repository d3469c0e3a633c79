/*
 * Turns one BLE advertisement and its signal strength into a Sighting. The advertisement must
 * carry a 16-byte service id and exactly 11 bytes of manufacturer data, and any other input is
 * rejected before a Sighting exists. Both arrays are encoded to strings by ByteEncoder, and the
 * service id is further formatted as a UUID string. Battery level and temperature are then parsed
 * back out of that string, so all three values come from the same 16 bytes.
 */
package com.drasano.gimbalproximity.core.sighting.advertisement;

import com.drasano.gimbalproximity.core.ble.AdvertisementData;
import com.drasano.gimbalproximity.core.ble.BeaconUuids;
import com.drasano.gimbalproximity.core.error.ErrorCode;
import com.drasano.gimbalproximity.core.error.ProximityException;
import com.drasano.gimbalproximity.core.sighting.Sighting;
import com.drasano.gimbalproximity.util.ServiceIdParser;
import com.zalsavo.faar.service.location.codec.ByteEncoder;

import java.util.Date;
import java.util.TimeZone;

/**
 * The Default Sighting Factory used to parse an {@link AdvertisementData} object into a {@link Sighting} object.
 *
 */
public final class BleAdvertSightingFactory implements SightingFactory {

    @Override
    public Sighting create(AdvertisementData data, int rssi) {
        final byte[] serviceId = data.getServiceId();
        final byte[] identifierBytes = data.getManufacturerData().getData();

        // A null array, a 15- or 17-byte service id, or 10 or 12 bytes of data all raise the
        // invalid-advertisement ProximityException.
        if  (serviceId == null || serviceId.length != 16 ||
             identifierBytes == null || identifierBytes.length != 11) {
            throw new ProximityException(ErrorCode.PROXIMITY_INTERNAL_BLE_ADV_INVALID);
        }

        final String serviceIdString = BeaconUuids.toUuidString(ByteEncoder.encode(serviceId));
        final String identifier = ByteEncoder.encode(identifierBytes);

        final Sighting sighting = new Sighting();

        sighting.setPayload(identifier);
        sighting.setServiceId(serviceIdString);
        // The sighting is stamped with the current time and the device's default time-zone id at
        // the moment of parsing.
        sighting.setDate(new Date());
        sighting.setRssi(rssi);
        sighting.setTimezone(TimeZone.getDefault().getID());
        sighting.setBatteryLevel(ServiceIdParser.parseBatteryLevel(serviceIdString));
        sighting.setTemperature(ServiceIdParser.parseTemperature(serviceIdString));
        return sighting;
    }
}
