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

    private final ProfileService profileService;
    private final UserSession userSession;

    public ReportJob(PreferenceStore store, DeviceInfo clock, ProfileService profileService, UserSession userSession) {
        super(store, clock, "ReportJob", INTERVAL, 60L * 60L * 1000L);
        this.profileService = profileService;
        this.userSession = userSession;
    }

    @Override
    public void runTask() {
        if (userSession.hasProfilePermission()) {
            profileService.update();
        }
    }
}
