/*
 * Runs jobs on the JobScheduler's looper, which Robolectric's ShadowLooper advances, so each run
 * happens at an exact virtual time. The clock adds the looper's uptime to a fixed epoch, so
 * advancing the looper also moves the jobs' idea of now. The departure tests drive DepartureTask
 * through a checker whose answers the test switches. They show the task parks when there are no
 * visits, wakes on restartDepartureCheck and runs every 5 s, and that a restart arriving while it
 * decides to park is not lost. The upload test shows a first run at its due time, a retry after
 * the retry delay, and a run on request.
 */
package com.ralrelix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.drasano.gimbalproximity.core.visit.DepartureChecker;
import com.drasano.gimbalproximity.core.visit.DepartureTask;
import com.ralrelix.android.battery.BatteryMonitor;
import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.DeviceState;
import com.ralrelix.android.device.PreferenceStore;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JobSchedulingTest {

    /** Wall-clock time that moves with Robolectric's clock, the one the job thread's timer runs on. */
    private final DeviceInfo clock = new DeviceInfo() {
        @Override
        public long getCurrentTime() {
            // SystemClock.uptimeMillis is Robolectric's virtual clock, so a 5 s idleFor advances
            // getCurrentTime by 5000 ms.
            return 1700000000000L + SystemClock.uptimeMillis();
        }

        @Override
        public TimeZone getTimeZone() {
            return TimeZone.getDefault();
        }
    };
    private PreferenceStore store;
    private DeviceState deviceState;
    private JobScheduler scheduler;
    private ShadowLooper jobThread;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The scheduler and the jobs share this preference store.
        store = new PreferenceStore(app.getSharedPreferences("com.ralrelix", Context.MODE_PRIVATE));
        deviceState = new DeviceState(app);
        scheduler = new JobScheduler(deviceState, store, clock, new BatteryMonitor(app));
        // The scheduler's jobs run on DeviceState's looper, and its shadow lets the test advance
        // that looper's time precisely.
        jobThread = shadowOf(deviceState.getLooper());
    }

    @After
    public void tearDown() {
        // stop ends DeviceState's looper thread, so it does not outlast the test.
        deviceState.stop();
    }

    @Test
    public void departureCheckIsParkedWithoutVisitsAndRunsEveryPeriodWhileWoken() {
        CountingChecker checker = new CountingChecker();
        DepartureTask task = new DepartureTask(store, clock, checker, "gimbalVisitCloseJob");
        scheduler.schedule(task);
        jobThread.idleFor(60, TimeUnit.SECONDS);
        // 60 s pass with no runs, because the checker reports no visits.
        assertEquals("parked without visits", 0, checker.checks);

        checker.activeVisits = true;
        task.restartDepartureCheck();
        jobThread.idle();
        // The restart makes the task due at once, so a plain idle runs it.
        assertEquals("woken by an arrival, due at once", 1, checker.checks);
        jobThread.idleFor(4999, TimeUnit.MILLISECONDS);
        assertEquals(1, checker.checks);
        // Trace: the run before was at time T. At T+4999 ms the count is still 1, and at T+5000 ms
        // the second run happens, so the period is 5000 ms.
        jobThread.idleFor(1, TimeUnit.MILLISECONDS);
        assertEquals("runs again 5 s after its last run", 2, checker.checks);

        checker.activeVisits = false;
        jobThread.idleFor(60, TimeUnit.SECONDS);
        // Visits stop after the second run, yet one more run comes at T+10 s before the task
        // parks, which gives 3. Nothing more happens in the rest of the 60 s.
        assertEquals("parked again once the visits are gone", 3, checker.checks);
    }

    @Test
    public void anArrivalWhileTheCheckFindsNoVisitsKeepsTheDepartureCheckRunning() {
        CountingChecker checker = new CountingChecker();
        DepartureTask task = new DepartureTask(store, clock, checker, "gimbalVisitCloseJob");
        // The checker starts an arrival once, during the first check that would report no visits.
        checker.arrivalDuringNextEmptyCheck = task;
        scheduler.schedule(task);
        jobThread.idle();
        // A single check shows that the restart made while the task was parking took effect.
        assertEquals("woken by the arrival", 1, checker.checks);
    }

    @Test
    public void uploadRunsAtItsTimeIsRetriedAfterFailureAndRunsNowOnRequest() {
        // The job is due 300000 ms after now.
        UploadLikeJob job = new UploadLikeJob(clock.getCurrentTime());
        scheduler.schedule(job);
        jobThread.idleFor(299999, TimeUnit.MILLISECONDS);
        assertEquals(0, job.runs);
        jobThread.idleFor(1, TimeUnit.MILLISECONDS);
        // The first run throws, and 299999 ms plus 1 ms shows the due time is exact.
        assertEquals("first run (fails) at the oldest sighting time plus the interval", 1, job.runs);
        jobThread.idleFor(59999, TimeUnit.MILLISECONDS);
        assertEquals(1, job.runs);
        jobThread.idleFor(1, TimeUnit.MILLISECONDS);
        // The retry comes 60000 ms after the failed run, so it is due at 360000 ms.
        assertEquals("retried after the retry delay", 2, job.runs);
        jobThread.idleFor(1, TimeUnit.HOURS);
        // After success, oldestPending moves so far ahead that no run falls within the hour.
        assertEquals("nothing pending after a successful run", 2, job.runs);

        job.triggerUpload();
        jobThread.idle();
        // runNow runs the job without waiting for its next execution time.
        assertEquals(3, job.runs);
    }

    /**
     * Records departure checks and lets the test control whether visits are reported.
     */
    private static final class CountingChecker implements DepartureChecker {
        volatile int checks;
        volatile boolean activeVisits;
        /** Arrives at this task while it finds no visits, after the answer is read. */
        volatile DepartureTask arrivalDuringNextEmptyCheck;

        @Override
        public void checkDepartures() {
            // Only counts, so each increment marks one run of the task.
            checks++;
        }

        @Override
        public boolean hasActiveVisits() {
            DepartureTask arriving = arrivalDuringNextEmptyCheck;
            // With visits already active, or no arrival pending, the flag is returned as it is.
            if (activeVisits || arriving == null) {
                return activeVisits;
            }
            // The arrival is cleared before anything else, so it happens only once.
            arrivalDuringNextEmptyCheck = null;
            activeVisits = true;
            arriving.restartDepartureCheck();
            // Returns false although an arrival has just happened, so the task sees "no visits"
            // just after a restart has been requested.
            return false;
        }
    }

    /** Shaped like the sighting upload: due at the oldest pending time plus 300 s, retried after 60 s. */
    private final class UploadLikeJob extends Job {
        volatile long oldestPending;
        volatile int runs;

        /**
         * pOldestPending is the time of the oldest pending item. The due time is 300000 ms after
         * it.
         */
        UploadLikeJob(long pOldestPending) {
            super(store, clock, "SightingsUploadJob");
            oldestPending = pOldestPending;
        }

        @Override
        protected long getNextExecutionTime() {
            return oldestPending + 300000L;
        }

        @Override
        protected long getRetryDelay() {
            return 60000L;
        }

        @Override
        public void execute() throws Exception {
            runs++;
            if (runs == 1) {
                throw new Exception("server unavailable");
            }
            // Long.MAX_VALUE >> 1 leaves room for the 300000 ms that getNextExecutionTime adds
            // without overflow, so the next due time stays far in the future.
            oldestPending = Long.MAX_VALUE >> 1;
        }

        void triggerUpload() {
            runNow();
        }
    }
}
