/*
 * Connects the background job system to a service registry and decides which periodic jobs run.
 * The constructor builds one private preference store, a TimeProvider clock, device state and a
 * battery monitor, hands them to a JobScheduler, starts battery monitoring and prepares a state
 * job. scheduleJobs then picks a job set by mode and registration, while onEvent schedules the
 * full set directly. onStateChanged resets the scheduler and storage, onStop stops the pending
 * state job, and shutdown stops device state and battery monitoring.
 */
package com.zalsavo.faar.lifecycle;

import android.content.Context;

import com.ralrelix.android.battery.BatteryMonitor;
import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.DeviceState;
import com.ralrelix.android.device.PreferenceStore;
import com.ralrelix.android.jobs.Job;
import com.ralrelix.android.jobs.JobScheduler;
import com.zalsavo.faar.lifecycle.analytics.AnalyticsJob;
import com.zalsavo.faar.lifecycle.battery.BatteryJob;
import com.zalsavo.faar.lifecycle.beacon.BeaconJob;
import com.zalsavo.faar.lifecycle.calculation.CalculationJob;
import com.zalsavo.faar.lifecycle.hotspot.HotspotJob;
import com.zalsavo.faar.lifecycle.report.ReportJob;
import com.zalsavo.faar.lifecycle.state.StateJob;
import com.zalsavo.faar.lifecycle.wifi.WifiJob;
import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.user.StateListener;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.zalsavo.faar.service.util.TimeProvider;
import com.zalsavo.faar.service.util.UserContextProperties;
import com.dorrizo.usercontext.core.AnalyticsProcessor;
import com.zalsavo.faar.service.ServiceRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service Class to create, manage, and schedule jobs
 */
public class GimbalProximityService
        implements LifecycleListener, EventListener, StateListener
{
    private static final Logger logger = LoggerFactory.getLogger(GimbalProximityService.class);

    private final ServiceRegistry registry;
    private final UserApplicationService userApplications;
    private final AnalyticsProcessor analyticsProcessor;
    private final DeviceState deviceState;
    private final BatteryMonitor batteryMonitor;
    private final DeviceInfo clock;
    private final UserContextProperties properties;
    private final PreferenceStore storage;
    private final JobScheduler jobScheduler;
    /**
     * Non-null from construction on. onStateChanged replaces it and scheduleGimbalJobs schedules
     * it last, so each scheduling uses whichever instance is current.
     */
    private StateJob pendingJob;
    /**
     * Null until the first scheduleGimbalJobs call, then kept for the life of this service.
     */
    private WifiJob wifiJob;

    public GimbalProximityService(Context context, ServiceRegistry registry)
    {
        this.registry = registry;
        this.userApplications = registry.getUserApplicationService();
        this.analyticsProcessor = registry.getAnalyticsProcessor();
        this.properties = new UserContextProperties(context);
        // Every job shares this one private com.ralrelix preferences store, which onStateChanged
        // wipes.
        this.storage = new PreferenceStore(context.getSharedPreferences("com.ralrelix", Context.MODE_PRIVATE));
        this.deviceState = new DeviceState(context);
        this.clock = new TimeProvider();
        this.batteryMonitor = new BatteryMonitor(context);
        this.jobScheduler = new JobScheduler(deviceState, storage, clock, batteryMonitor);

        // Monitoring starts as soon as the service exists and is stopped only by shutdown.
        batteryMonitor.start();

        // Needs registry, storage and clock assigned first, since createStateJob reads all three.
        this.pendingJob = createStateJob();
    }

    public final void scheduleJobs() {
        // Server mode with a registered user gets the full gimbal set, and server mode without one
        // gets nothing. Any other mode gets only a battery job.
        if (properties.isServerMode()) {
            if (userApplications.isRegistered()) {
                scheduleGimbalJobs();
            } else {
                logger.debug("User jobs not scheduled. User does not exist");
            }
        } else {
            logger.debug("Configuring gojira jobs");
            jobScheduler.schedule(new Job[]{createBatteryJob()});
        }
    }

    /**
     * Drops all scheduled jobs and wipes the shared com.ralrelix preferences. The fresh state job
     * runs only when gimbal jobs are scheduled again.
     */
    @Override
    public final void onStateChanged() {
        jobScheduler.clear();
        pendingJob = createStateJob();
        storage.clear();
    }

    private void scheduleGimbalJobs() {
        logger.debug("Configuring gimbal jobs");

        // Each job goes in as its own one-element array. The analytics, beacon, calculation,
        // hotspot, report and battery jobs are new instances on every call.
        jobScheduler.schedule(new Job[]{new AnalyticsJob(storage, clock, analyticsProcessor)});
        jobScheduler.schedule(new Job[]{new BeaconJob(storage, clock, registry.getBeaconService(), registry.getLocationProvider())});
        jobScheduler.schedule(new Job[]{new CalculationJob(storage, clock, registry.getPpoiManager())});
        jobScheduler.schedule(new Job[]{new HotspotJob(storage, clock, registry.getUserApplicationService(), registry.getGeofenceMonitor())});
        jobScheduler.schedule(new Job[]{new ReportJob(storage, clock, registry.getProfileService(), registry.getUserSession())});
        // the Wi-Fi job is made and registered as a listener of the scanner once, before it is
        // first scheduled; later schedulings reuse it
        if (wifiJob == null) {
            wifiJob = new WifiJob(storage, clock, registry.getWifiCollector(), registry.getWifiScanner());
            registry.getWifiScanner().addListener(wifiJob);
        }
        jobScheduler.schedule(new Job[]{wifiJob});
        jobScheduler.schedule(new Job[]{createBatteryJob()});
        jobScheduler.schedule(new Job[]{pendingJob});
    }

    public final void shutdown()
    {
        deviceState.stop();
        batteryMonitor.stop();
    }

    private Job createBatteryJob() {
        return new BatteryJob(storage, clock, batteryMonitor, registry.getBatteryResource());
    }

    private StateJob createStateJob() {
        return new StateJob(storage, clock, registry.getRegistrationService());
    }

    @Override
    public final void onStop() {
        if (pendingJob != null) {
            // Only the current state job is stopped here.
            pendingJob.stop();
        }
    }

    @Override
    public final void onEvent(Object event) {
        // Schedules the full gimbal set for any event object, skipping the server-mode and
        // registration checks that scheduleJobs makes.
        scheduleGimbalJobs();
    }
}
