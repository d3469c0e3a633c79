/*
 * Builds a Sighting from an advertisement whose manufacturer data holds a payload, a temperature
 * and a battery level at fixed offsets. The service id becomes a UUID string, and the sequence
 * number and version are fixed at zero.
 */
package com.drasano.gimbalproximity.core.sighting.advertisement;

import com.drasano.gimbalproximity.core.ble.AdvertisementData;
import com.drasano.gimbalproximity.core.ble.BeaconUuids;
import com.drasano.gimbalproximity.core.error.ErrorCode;
import com.drasano.gimbalproximity.core.error.ProximityException;
import com.drasano.gimbalproximity.core.sighting.Sighting;
import com.zalsavo.faar.service.location.codec.ByteEncoder;

import java.util.Arrays;
import java.util.Date;

/**
 * A simple factory to parse Sighting data
 */
public final class ManufacturerSightingFactory implements SightingFactory {

    @Override
    public Sighting create(final AdvertisementData data, final int rssi) {
        final byte[] serviceIdBytes = data.getServiceId();
        final String serviceId = BeaconUuids.toUuidString(ByteEncoder.encode(serviceIdBytes));

        final Sighting sighting = new Sighting();

        sighting.setSequenceNumber(0L);
        sighting.setVersion((byte) 0);
        sighting.setServiceId(serviceId);
        sighting.setRssi(rssi);
        
        /*
         * Parse Battery Level and Temperature
         */
        final byte[] infoBytes = data.getManufacturerData().getData();
        // At least 7 bytes are needed because index 6 is the last one read; bytes 0 and 1 and
        // anything past index 6 are ignored.
        if (infoBytes == null || infoBytes.length < 7) {
            throw new ProximityException(ErrorCode.PROXIMITY_INTERNAL_BLE_ADV_INVALID);
        }
        final byte[] payload = Arrays.copyOfRange(infoBytes, 2, 5);

        // The byte is read as signed and offset by 70, so a raw 90 gives 20 and a raw 16 gives
        // -54.
        final byte temp = (byte) (((byte) (0xff & infoBytes[5])) - 70);
        // Keeps only the top two bits, so the level is 0 to 3: 0xC0 gives 3 and 0x7F gives 1.
        final byte bat = (byte) ((0xff & infoBytes[6]) >> 6);
        sighting.setTemperature((int)temp);
        sighting.setBatteryLevel((int)bat);
        sighting.setPayload(ByteEncoder.encode(payload));
        sighting.setDate(new Date());
        return sighting;
    }

}
