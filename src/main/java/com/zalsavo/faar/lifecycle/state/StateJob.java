package com.zalsavo.faar.lifecycle.state;

import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.PreferenceStore;
import com.ralrelix.android.scheduling.ScheduledTask;
import com.zalsavo.faar.service.registration.RegistrationService;

/**
 * Daily renewal of the push registration, so the server keeps the device's current GCM
 * registration id. stop() runs the registration at once, off the caller's thread.
 */
public final class StateJob extends ScheduledTask {

    private static final long INTERVAL = 24L * 60L * 60L * 1000L;

    private final RegistrationService registrationService;

    public StateJob(PreferenceStore store, DeviceInfo clock, RegistrationService registrationService) {
        super(store, clock, "StateJob", INTERVAL, 60L * 60L * 1000L);
        this.registrationService = registrationService;
    }

    @Override
    public void runTask() {
        registrationService.register();
    }

    public void stop() {
        registrationService.onStop();
    }
}
