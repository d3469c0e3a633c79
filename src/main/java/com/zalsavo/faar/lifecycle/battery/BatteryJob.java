/*
 * Wraps one battery sample in a scheduled task: the ScheduledTask base, given the preference
 * store, clock, the name "BatteryJob" and the interval, decides when runTask is called, and each
 * call takes exactly one sample.
 */
package com.zalsavo.faar.lifecycle.battery;

import com.ralrelix.android.battery.BatteryMonitor;
import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.PreferenceStore;
import com.ralrelix.android.scheduling.ScheduledTask;
import com.zalsavo.gojira.profile.BatteryResource;

/**
 * Every 15 minutes, has the battery resource log the battery state for the profile.
 */
public final class BatteryJob extends ScheduledTask {

    /**
     * 15 minutes in milliseconds: 15 × 60 × 1000 = 900000.
     */
    private static final long INTERVAL = 15L * 60L * 1000L;

    private final BatteryResource batteryService;

    public BatteryJob(PreferenceStore store, DeviceInfo clock, BatteryMonitor batteryMonitor,
            BatteryResource batteryService) {
        super(store, clock, "BatteryJob", INTERVAL);
        this.batteryService = batteryService;
    }

    @Override
    public void runTask() {
        batteryService.sample();
    }
}
