package com.drasano.gimbalproximity.core.util;

import android.content.Context;

import com.zalsavo.faar.service.util.TimeProvider;
import com.ralrelix.android.battery.BatteryMonitor;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.service.ServiceProvider;
import com.drasano.gimbalproximity.core.sighting.SightingsUploadJob;
import com.drasano.gimbalproximity.core.sighting.SightingsUploader;
import com.drasano.gimbalproximity.core.visit.DepartureTask;
import com.drasano.gimbalproximity.core.visit.VisitTracker;
import com.qualcomm.common.logging.TaggedLoggerFactory;

/**
 * Builds and initializes jobs for processing sighting data.
 */
public final class JobsBuilder {

    private static final TaggedLogger logger = TaggedLoggerFactory.getLogger("JobsBuilder");
    private final SightingsUploader sightingCollector;
    private final ServiceProvider serviceProvider;
    private final com.ralrelix.android.jobs.JobScheduler jobScheduler;
    private SightingsUploadJob sightingJob;
    private DepartureTask visitCloseJob;
    private final com.ralrelix.android.device.DeviceState deviceState;
    private final com.ralrelix.android.device.DeviceInfo clock;
    private final BatteryMonitor batteryMonitor;
    private final com.ralrelix.android.device.PreferenceStore preferences;

    public JobsBuilder(Context context, ServiceProvider serviceProvider, SightingsUploader sightingCollector) {

        this.serviceProvider = serviceProvider;
        this.sightingCollector = sightingCollector;

        // These four collaborators are passed into the job scheduler below, so they must be
        // created before it.
        deviceState = new com.ralrelix.android.device.DeviceState(context);
        clock = new TimeProvider();
        batteryMonitor = new BatteryMonitor(context);
        // Both jobs share this preferences instance and the same clock.
        preferences = new com.ralrelix.android.device.PreferenceStore(context.getSharedPreferences("com.ralrelix", Context.MODE_PRIVATE));

        jobScheduler = new com.ralrelix.android.jobs.JobScheduler(deviceState, preferences, clock, batteryMonitor);
    }

    /**
     * Builds both jobs and registers the visit-close job with the tracker. It must run before
     * startJobs and getSightingJob, which otherwise see null fields. Each call adds another
     * listener to the tracker.
     */
    public final void createJobs() {
        logger.debug("Creating JOBS");

        // job that closes visits, registered as a listener of the visit tracker
        VisitTracker tracker = serviceProvider.getVisitTracker();
        visitCloseJob = new DepartureTask(preferences, clock, tracker, "gimbalVisitCloseJob");
        tracker.addListener(visitCloseJob);

        // job that uploads reported sightings
        sightingJob = new SightingsUploadJob(preferences, clock, sightingCollector);
    }

    /**
     * Hands the jobs built by createJobs to the job scheduler, visit closing first.
     */
    public final void startJobs() {
        logger.debug("Starting JOBS");

        // schedule the job for closing visits
        jobScheduler.schedule(visitCloseJob);

        // schedule the job for uploading sightings
        jobScheduler.schedule(sightingJob);
    }

    /**
     * Null until createJobs has run.
     */
    public final SightingsUploadJob getSightingJob() {
        return sightingJob;
    }
}
