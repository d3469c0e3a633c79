package com.ralrelix.android.jobs;

import android.os.Handler;

import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;
import com.ralrelix.android.battery.BatteryMonitor;
import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.DeviceState;
import com.ralrelix.android.device.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs jobs one at a time on the device state's job thread, each at its due time on the clock. A job
 * is known by its name: scheduling another job under a name already scheduled replaces the first.
 * The store and battery monitor are the ones the jobs were built with; the jobs keep their own state.
 */
public final class JobScheduler {

    private static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(JobScheduler.class.getSimpleName());

    private final DeviceInfo clock;
    private final Handler handler;
    private final Map<String, Entry> entries = new HashMap<String, Entry>();

    public JobScheduler(DeviceState pDeviceState, PreferenceStore pStore, DeviceInfo pClock,
                        BatteryMonitor pBatteryMonitor) {
        clock = pClock;
        handler = new Handler(pDeviceState.getLooper());
    }

    public final void schedule(Job... pJobs) {
        for (Job job : pJobs) {
            Entry entry = new Entry(job);
            synchronized (this) {
                Entry replaced = entries.put(job.getName(), entry);
                if (replaced != null) {
                    handler.removeCallbacks(replaced);
                    replaced.job.scheduler = null;
                }
                job.scheduler = this;
            }
            LOG.debug("Scheduling job [%s]", job.getName());
            arm(entry);
        }
    }

    /**
     * Drops every job; a run in progress finishes but is not followed by another.
     */
    public final synchronized void clear() {
        handler.removeCallbacksAndMessages(null);
        for (Entry entry : entries.values()) {
            entry.job.scheduler = null;
        }
        entries.clear();
    }

    final synchronized void runNow(Job pJob) {
        Entry entry = entries.get(pJob.getName());
        if (entry != null && entry.job == pJob) {
            entry.runRequested = true;
            handler.removeCallbacks(entry);
            handler.post(entry);
        }
    }

    /**
     * Arms the job on the job thread, after any run in progress has armed it, so a due time read
     * before the request can't replace the one read after it.
     */
    final void reschedule(Job pJob) {
        final Entry entry;
        synchronized (this) {
            entry = entries.get(pJob.getName());
        }
        if (entry != null && entry.job == pJob) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    arm(entry);
                }
            });
        }
    }

    /**
     * The job is asked for its due time outside the lock, since it may take locks of its own.
     */
    private void arm(Entry pEntry) {
        long due = pEntry.job.getDueTime();
        synchronized (this) {
            // a job replaced or dropped meanwhile, or one already asked to run now, is left alone
            if (entries.get(pEntry.job.getName()) != pEntry || pEntry.runRequested) {
                return;
            }
            handler.removeCallbacks(pEntry);
            if (due >= Job.NEVER) {
                LOG.debug("Job [%s] parked", pEntry.job.getName());
                return;
            }
            handler.postDelayed(pEntry, Math.max(0L, due - clock.getCurrentTime()));
        }
    }

    private void run(Entry pEntry) {
        synchronized (this) {
            pEntry.runRequested = false;
        }
        Job job = pEntry.job;
        long start = clock.getCurrentTime();
        boolean succeeded = true;
        try {
            job.execute();
        } catch (Exception e) {
            succeeded = false;
            LOG.errorWithCause("Job " + job.getName() + " failed", e);
        }
        job.recordRun(start, succeeded);
        arm(pEntry);
    }

    private final class Entry implements Runnable {
        private final Job job;
        /**
         * True from runNow until the run starts.
         */
        private boolean runRequested;

        Entry(Job pJob) {
            job = pJob;
        }

        @Override
        public void run() {
            JobScheduler.this.run(this);
        }
    }
}
