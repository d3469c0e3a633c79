package com.drasano.gimbalproximity.core.visit;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.PreferenceStore;
import com.ralrelix.android.scheduling.ScheduledTask;

/**
 * A periodic departure check that parks itself once no visits remain and is woken again by the
 * next arrival.
 */
public class DepartureTask extends ScheduledTask implements VisitArrivalListener {

    private static final Logger LOG = LoggerFactory.getLogger(DepartureTask.class);

    private final DepartureChecker checker;
    private final AtomicBoolean running = new AtomicBoolean();

    public DepartureTask(PreferenceStore store, DeviceInfo deviceInfo,
                         DepartureChecker checker, String name) {
        super(store, deviceInfo, name, 5000L);
        this.checker = checker;
        running.set(true);
    }

    @Override
    public final void runTask() throws Exception {
        LOG.info("Checking for departed visits");
        checker.checkDepartures();
    }

    @Override
    protected final long nextRunDelay() {

        // Cleared before the check, so an arrival after the check finds the task parked and
        // restarts it.
        running.set(false);
        if (checker.hasActiveVisits()) {
            running.set(true);
            return super.nextRunDelay();
        }
        // no active visits: park the task until an arrival restarts it
        // Half of Long.MAX_VALUE serves as a delay that never fires before reschedule() is called.
        return Long.MAX_VALUE >> 1;
    }

    @Override
    public final void restartDepartureCheck() {
        // Reschedules only when parked, so repeated arrivals do not reset a schedule that is
        // already running.
        if (!running.get()) {
            running.set(true);
            reschedule();
        }
    }
}
