/*
 * Picks an advertisement parser for each received advertisement by comparing its service id
 * against two known beacon ids. It then delegates creation of the Sighting to the chosen parser.
 * The class itself is a lazily created, shared instance that holds no per-call state.
 */
package com.drasano.gimbalproximity.core.sighting;

import com.drasano.gimbalproximity.core.ProximityServiceWrapper;
import com.drasano.gimbalproximity.core.ble.AdvertisementData;
import com.drasano.gimbalproximity.core.ble.BeaconConstants;
import com.drasano.gimbalproximity.core.ble.BeaconUuids;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.sighting.advertisement.BleAdvertSightingFactory;
import com.drasano.gimbalproximity.core.sighting.advertisement.ManufacturerSightingFactory;
import com.drasano.gimbalproximity.core.sighting.advertisement.NullSightingFactory;
import com.zalsavo.faar.service.location.util.UuidUtils;
import com.qualcomm.common.logging.TaggedLoggerFactory;

public class SightingFactory implements com.drasano.gimbalproximity.core.sighting.advertisement.SightingFactory {

    private static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(SightingFactory.class.getSimpleName());
    /**
     * Single shared instance, created on first use.
     */
    private static SightingFactory instance;

    private SightingFactory() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized SightingFactory getInstance() {

        if (instance == null) {
            instance = new SightingFactory();
        }
        return instance;
    }

    @Override
    public final Sighting create(AdvertisementData advertisementData, int sightedRssi) {

        // The raw service id is converted to a UUID and then to a service-id string. Both checks
        // below compare that string case-insensitively with sanitized constants.
        String serviceIdStr = BeaconUuids.toServiceId(UuidUtils.toUuid(advertisementData.getServiceId()));
        LOG.trace("Creating sighting for ServiceId[%s]", serviceIdStr);
        com.drasano.gimbalproximity.core.sighting.advertisement.SightingFactory sightingFactory;

        // The beacon id is checked before the Gimbal service UUID, and any other service id falls
        // through to BleAdvertSightingFactory. An unrecognised id is therefore parsed as the last
        // kind rather than rejected.
        if (serviceIdStr.equalsIgnoreCase(ProximityServiceWrapper.sanitize(BeaconConstants.beaconId))) {

            LOG.debug("Parsing as V1 Beacon");
            // A new parser object is made on every call, so no parser state carries over between
            // advertisements.
            sightingFactory = new NullSightingFactory();

        } else if (serviceIdStr.equalsIgnoreCase(ProximityServiceWrapper.sanitize(BeaconConstants.gimbalServiceUuid))) {

            LOG.debug("Parsing as V2 Unencrypted Beacons");
            sightingFactory = new ManufacturerSightingFactory();

        } else {

            LOG.debug("Parsing as V3 Beacon");
            sightingFactory = new BleAdvertSightingFactory();

        }
        // Whatever the chosen parser returns, including its handling of the RSSI, is passed back
        // unchanged.
        return sightingFactory.create(advertisementData, sightedRssi);
    }
}
