/*
 * Each run first asks the user application service whether the app is registered and does nothing
 * otherwise; when it is, the geofence monitor fetches the places and the run blocks on a
 * BlockingCallback until the result arrives, so one run covers one whole fetch.
 */
package com.zalsavo.faar.lifecycle.hotspot;

import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.PreferenceStore;
import com.ralrelix.android.scheduling.ScheduledTask;
import com.zalsavo.faar.lifecycle.BlockingCallback;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.geofence.GeofenceMonitor;
import com.zalsavo.faar.service.user.application.UserApplicationService;

import java.util.List;

/**
 * Every 6 hours, while the app is registered, fetches the organization's places (the hotspots that
 * trigger content) from the server anew.
 */
public final class HotspotJob extends ScheduledTask {

    /**
     * 6 hours in milliseconds: 6 × 60 × 60 × 1000 = 21600000.
     */
    private static final long INTERVAL = 6L * 60L * 60L * 1000L;

    private final UserApplicationService userApplications;
    private final GeofenceMonitor hotspots;

    public HotspotJob(PreferenceStore store, DeviceInfo clock, UserApplicationService userApplications,
            GeofenceMonitor hotspots) {
        // The extra last argument is 30 minutes in milliseconds: 30 × 60 × 1000 = 1800000.
        super(store, clock, "HotspotJob", INTERVAL, 30L * 60L * 1000L);
        this.userApplications = userApplications;
        this.hotspots = hotspots;
    }

    @Override
    public void runTask() throws Exception {
        if (userApplications.isRegistered()) {
            BlockingCallback<List<OrganizationPlace>> callback = new BlockingCallback<List<OrganizationPlace>>();
            hotspots.fetchPlaces(callback);
            // runTask is declared to throw Exception, so anything awaitResult throws passes out of
            // the run to the scheduler.
            callback.awaitResult();
        }
    }
}
