package com.zalsavo.faar.lifecycle.report;

import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.PreferenceStore;
import com.ralrelix.android.jobs.Job;
import com.zalsavo.faar.service.profile.ProfileService;
import com.zalsavo.faar.service.profile.session.UserSession;

/**
 * Daily report of the profile to the server while the user permits profiling; the profile service
 * sends it when it changed since it was last sent, or when that send failed.
 */
public final class ReportJob extends Job {

    private static final long INTERVAL = 24L * 60L * 60L * 1000L;

    private final ProfileService reportService;
    private final UserSession reportStore;

    public ReportJob(PreferenceStore store, DeviceInfo clock, ProfileService reportService, UserSession reportStore) {
        super(store, clock, "ReportJob");
        this.reportService = reportService;
        this.reportStore = reportStore;
    }

    @Override
    protected long getNextExecutionTime() {
        return getLastRunTime() + INTERVAL;
    }

    @Override
    protected long getRetryDelay() {
        return 60L * 60L * 1000L;
    }

    @Override
    public void execute() {
        if (reportStore.hasProfilePermission()) {
            reportService.update();
        }
    }
}
