package com.zalsavo.faar.lifecycle.analytics;

import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.PreferenceStore;
import com.ralrelix.android.jobs.Job;
import com.zalsavo.faar.lifecycle.BlockingCallback;
import com.dorrizo.usercontext.core.AnalyticsProcessor;

/**
 * Hourly upload of the analytics events logged since the last upload: asking the processor for the
 * user's log file sends them to the server first.
 */
public final class AnalyticsJob extends Job {

    private static final long INTERVAL = 60L * 60L * 1000L;

    private final AnalyticsProcessor analyticsProcessor;

    public AnalyticsJob(PreferenceStore store, DeviceInfo clock, AnalyticsProcessor analyticsProcessor) {
        super(store, clock, "AnalyticsJob");
        this.analyticsProcessor = analyticsProcessor;
    }

    @Override
    protected long getNextExecutionTime() {
        return getLastRunTime() + INTERVAL;
    }

    @Override
    protected long getRetryDelay() {
        return 5L * 60L * 1000L;
    }

    @Override
    public void execute() throws Exception {
        BlockingCallback<String> callback = new BlockingCallback<String>();
        analyticsProcessor.fetchLogFileUrl(callback);
        callback.awaitResult();
    }
}
