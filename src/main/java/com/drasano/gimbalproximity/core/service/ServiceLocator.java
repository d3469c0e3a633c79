/*
 * Singleton that builds, once, the beacon UUID filter, the visit store named gimbalBeacons, the
 * visit tracker over that store, an RssiSmoother and a SightingThrottler. It then hands out the
 * same objects on every call. All of them are built inside the private constructor during the
 * first getInstance call.
 */
package com.drasano.gimbalproximity.core.service;

import com.drasano.gimbalproximity.android.AndroidPlatform;
import com.drasano.gimbalproximity.core.ble.BeaconFilter;
import com.drasano.gimbalproximity.core.ble.BeaconUuids;
import com.drasano.gimbalproximity.core.ble.ScanPlaceholder;
import com.drasano.gimbalproximity.core.store.VisitStore;
import com.drasano.gimbalproximity.core.visit.VisitTracker;
import com.drasano.gimbalproximity.core.sighting.RssiFilter;
import com.drasano.gimbalproximity.core.sighting.RssiSmoother;
import com.drasano.gimbalproximity.core.sighting.SightingThrottler;

import java.util.UUID;

public final class ServiceLocator implements ServiceProvider {

	private BeaconFilter uuidFilter;
	private VisitStore visitStore;
	private VisitTracker visitTracker;
	private RssiFilter rssiFilter;
    private final SightingThrottler sightingThrottler = new SightingThrottler();
    private static ServiceLocator instance;

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    private ServiceLocator() {
		// The filter uses the UUIDs read here, at construction.
		UUID[] uuids = BeaconUuids.getUuids();
		new AndroidPlatform();
		new ScanPlaceholder();
		uuidFilter = new BeaconFilter(uuids);
		visitStore = new VisitStore("gimbalBeacons");
		// The tracker receives the same store that getVisitStore returns, so both see the same
		// data.
		visitTracker = new VisitTracker(visitStore);
        // Callers get it typed as the RssiFilter interface, so the smoothing implementation is
        // chosen on this line alone.
        rssiFilter = new RssiSmoother();
    }

    public final VisitStore getVisitStore() {
    	return visitStore;
	}

	@Override
    public final VisitTracker getVisitTracker() {
        return visitTracker;
    }

	public final BeaconFilter getUuidFilter() {
		return uuidFilter;
	}

    public final RssiFilter getRssiFilter() {
        return rssiFilter;
    }

    public final SightingThrottler getSightingThrottler() {
        return sightingThrottler;
    }

}
