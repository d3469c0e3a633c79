package com.zalsavo.faar.lifecycle.analytics;

import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.PreferenceStore;
import com.ralrelix.android.scheduling.ScheduledTask;
import com.zalsavo.faar.lifecycle.BlockingCallback;
import com.dorrizo.usercontext.core.AnalyticsProcessor;

/**
 * Hourly upload of the analytics events logged since the last upload: asking the processor for the
 * user's log file sends them to the server first.
 */
public final class AnalyticsJob extends ScheduledTask {

    private static final long INTERVAL = 60L * 60L * 1000L;

    private final AnalyticsProcessor analyticsProcessor;

    public AnalyticsJob(PreferenceStore store, DeviceInfo clock, AnalyticsProcessor analyticsProcessor) {
        super(store, clock, "AnalyticsJob", INTERVAL, 5L * 60L * 1000L);
        this.analyticsProcessor = analyticsProcessor;
    }

    @Override
    public void runTask() throws Exception {
        BlockingCallback<String> callback = new BlockingCallback<String>();
        analyticsProcessor.fetchLogFileUrl(callback);
        callback.awaitResult();
    }
}
