package com.zalsavo.faar.lifecycle.beacon;

import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.PreferenceStore;
import com.ralrelix.android.scheduling.ScheduledTask;
import com.zalsavo.faar.service.beacon.BeaconService;
import com.zalsavo.faar.service.location.LocationInfo;
import com.zalsavo.faar.service.location.LocationProvider;

/**
 * Every 15 minutes, checks the private places against the newest location fix, so arrivals and
 * departures are found while no new fix comes in (a place added where the user stands, for one).
 */
public final class BeaconJob extends ScheduledTask {

    private static final long INTERVAL = 15L * 60L * 1000L;

    private final BeaconService beaconService;
    private final LocationProvider locationProvider;

    public BeaconJob(PreferenceStore store, DeviceInfo clock, BeaconService beaconService,
            LocationProvider locationProvider) {
        super(store, clock, "BeaconJob", INTERVAL);
        this.beaconService = beaconService;
        this.locationProvider = locationProvider;
    }

    @Override
    public void runTask() {
        LocationInfo location = locationProvider.getLastLocation();
        if (location != null) {
            beaconService.setLocation(location);
        }
    }
}
