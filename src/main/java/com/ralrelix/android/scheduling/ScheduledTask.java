package com.ralrelix.android.scheduling;

import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.PreferenceStore;
import com.ralrelix.android.jobs.Job;

/**
 * A job that runs every period, counted from the start of its last run. A subclass may return
 * another delay from nextRunDelay, Long.MAX_VALUE >> 1 to park the task until reschedule. A failed
 * run is retried after the retry delay, one period unless the task names another.
 */
public abstract class ScheduledTask extends Job {

    private final long period;
    private final long retryDelay;

    protected ScheduledTask(PreferenceStore pStore, DeviceInfo pClock, String pName, long pPeriod) {
        this(pStore, pClock, pName, pPeriod, pPeriod);
    }

    protected ScheduledTask(PreferenceStore pStore, DeviceInfo pClock, String pName, long pPeriod,
            long pRetryDelay) {
        super(pStore, pClock, pName);
        period = pPeriod;
        retryDelay = pRetryDelay;
    }

    public abstract void runTask() throws Exception;

    protected long nextRunDelay() {
        return period;
    }

    @Override
    public final void execute() throws Exception {
        runTask();
    }

    /**
     * A task that never ran is due at once.
     */
    @Override
    protected final long getNextExecutionTime() {
        return getLastRunTime() + nextRunDelay();
    }

    @Override
    protected final long getRetryDelay() {
        return retryDelay;
    }
}
