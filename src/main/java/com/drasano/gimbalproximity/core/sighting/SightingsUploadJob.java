/*
 * Background job that uploads queued sightings through a SightingsUploader. The next run is
 * scheduled one configured interval after the uploader's last upload time, and failed runs are
 * retried after a fixed delay. execute waits for the upload to finish before it returns.
 */
package com.drasano.gimbalproximity.core.sighting;

import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.PreferenceStore;
import com.ralrelix.android.jobs.Job;
import com.drasano.gimbalproximity.core.config.ProximityConfigurationManager;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.util.SyncCallback;
import com.qualcomm.common.logging.TaggedLoggerFactory;

import java.util.concurrent.TimeUnit;

public class SightingsUploadJob extends Job {

    private static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(SightingsUploadJob.class.getName());
    private SightingsUploader uploader;

    public SightingsUploadJob(PreferenceStore store, DeviceInfo deviceInfo, SightingsUploader uploader) {
        super(store, deviceInfo, "SightingsUploadJob");
        this.uploader = uploader;
    }

    @Override
    protected final long getNextExecutionTime() {
        // The interval setting is in seconds and is converted to milliseconds. Example: a last
        // upload at 1,000,000 ms with an interval of 300 gives 1,300,000.
        return uploader.getLastUploadTime() + TimeUnit.MILLISECONDS.convert(
                ProximityConfigurationManager.getInstance()
                        .getConfiguration("proximity-sightings-upload-interval", Integer.class)
                        .intValue(), TimeUnit.SECONDS);
    }

    @Override
    protected final long getRetryDelay() {
        // Retry delay after a failed run: 60 seconds.
        return 60000L;
    }

    @Override
    public final void execute() throws Exception {

        LOG.debug("Uploading sightings");
        SyncCallback<Void> callback = new SyncCallback<Void>();
        uploader.upload(callback);
        // Blocks the job thread until the uploader reports through the callback, so the run covers
        // the whole upload.
        callback.awaitResult();

    }

    /**
     * Delegates to the base Job's runNow.
     */
    public final void triggerUpload() {
        runNow();
    }
}
