package com.zalsavo.faar.lifecycle.report;

import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.PreferenceStore;
import com.ralrelix.android.scheduling.ScheduledTask;
import com.zalsavo.faar.service.profile.ProfileService;
import com.zalsavo.faar.service.profile.session.UserSession;

/**
 * Daily report of the profile to the server while the user permits profiling; the profile service
 * sends it when it changed since it was last sent, or when that send failed.
 */
public final class ReportJob extends ScheduledTask {

    private static final long INTERVAL = 24L * 60L * 60L * 1000L;

    private final ProfileService reportService;
    private final UserSession reportStore;

    public ReportJob(PreferenceStore store, DeviceInfo clock, ProfileService reportService, UserSession reportStore) {
        super(store, clock, "ReportJob", INTERVAL, 60L * 60L * 1000L);
        this.reportService = reportService;
        this.reportStore = reportStore;
    }

    @Override
    public void runTask() {
        if (reportStore.hasProfilePermission()) {
            reportService.update();
        }
    }
}
