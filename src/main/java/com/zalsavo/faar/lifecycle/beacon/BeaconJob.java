package com.zalsavo.faar.lifecycle.beacon;

import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.PreferenceStore;
import com.ralrelix.android.jobs.Job;
import com.zalsavo.faar.service.beacon.BeaconService;
import com.zalsavo.faar.service.location.LocationInfo;
import com.zalsavo.faar.service.location.LocationProvider;

/**
 * Every 15 minutes, checks the private places against the newest location fix, so arrivals and
 * departures are found while no new fix comes in (a place added where the user stands, for one).
 */
public final class BeaconJob extends Job {

    private static final long INTERVAL = 15L * 60L * 1000L;

    private final BeaconService beaconService;
    private final LocationProvider locationProvider;

    public BeaconJob(PreferenceStore store, DeviceInfo clock, BeaconService beaconService,
            LocationProvider locationProvider) {
        super(store, clock, "BeaconJob");
        this.beaconService = beaconService;
        this.locationProvider = locationProvider;
    }

    @Override
    protected long getNextExecutionTime() {
        return getLastRunTime() + INTERVAL;
    }

    @Override
    protected long getRetryDelay() {
        return INTERVAL;
    }

    @Override
    public void execute() {
        LocationInfo location = locationProvider.getLastLocation();
        if (location != null) {
            beaconService.setLocation(location);
        }
    }
}
