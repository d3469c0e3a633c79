package com.zalsavo.faar.lifecycle.state;

import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.PreferenceStore;
import com.ralrelix.android.jobs.Job;
import com.zalsavo.faar.service.registration.RegistrationService;

/**
 * Daily renewal of the push registration, so the server keeps the device's current GCM
 * registration id. Once stopped it stays parked.
 */
public final class StateJob extends Job {

    private static final long INTERVAL = 24L * 60L * 60L * 1000L;

    private final RegistrationService stateService;
    private volatile boolean stopped;

    public StateJob(PreferenceStore store, DeviceInfo clock, RegistrationService stateService) {
        super(store, clock, "StateJob");
        this.stateService = stateService;
    }

    @Override
    protected long getNextExecutionTime() {
        return stopped ? Long.MAX_VALUE >> 1 : getLastRunTime() + INTERVAL;
    }

    @Override
    protected long getRetryDelay() {
        return 60L * 60L * 1000L;
    }

    @Override
    public void execute() {
        stateService.register();
    }

    public void stop() {
        stopped = true;
        reschedule();
    }
}
