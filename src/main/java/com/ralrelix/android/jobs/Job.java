package com.ralrelix.android.jobs;

import com.ralrelix.android.device.DeviceInfo;
import com.ralrelix.android.device.PreferenceStore;

/**
 * A unit of background work that a JobScheduler runs at the time the job names. A run that throws is
 * retried after the job's retry delay; a run that returns is followed by the next execution time.
 * The start of the last run is kept in the store under the job's name, so it outlives the process; a
 * pending retry does not.
 */
public abstract class Job {

    /**
     * A time at or past this one never comes: the job waits until runNow or reschedule.
     */
    static final long NEVER = Long.MAX_VALUE >> 1;

    private final PreferenceStore store;
    private final DeviceInfo clock;
    private final String name;
    /**
     * Set while the job is scheduled; null before and after.
     */
    volatile JobScheduler scheduler;
    /**
     * Clock time of the retry after a failed run, 0 when none is pending.
     */
    private volatile long retryAt;

    protected Job(PreferenceStore pStore, DeviceInfo pClock, String pName) {
        store = pStore;
        clock = pClock;
        name = pName;
    }

    /**
     * The clock time of the next run after one that succeeded (and of the first run).
     */
    protected abstract long getNextExecutionTime();

    /**
     * Milliseconds from a failed run to its retry.
     */
    protected abstract long getRetryDelay();

    /**
     * Runs on the scheduler's thread; throwing marks the run as failed.
     */
    public abstract void execute() throws Exception;

    /**
     * Clock time at which the last run started, 0 if the job never ran.
     */
    protected final long getLastRunTime() {
        return store.getLong(name + ".lastRun", 0L);
    }

    /**
     * Runs the job at once, ahead of its schedule. Does nothing while the job is not scheduled.
     */
    protected final void runNow() {
        JobScheduler current = scheduler;
        if (current != null) {
            current.runNow(this);
        }
    }

    /**
     * Asks the job for its next execution time again and waits for that instead. This is how a job
     * that parked itself (a time of Long.MAX_VALUE >> 1 or later) is woken.
     */
    protected final void reschedule() {
        JobScheduler current = scheduler;
        if (current != null) {
            current.reschedule(this);
        }
    }

    final String getName() {
        return name;
    }

    /**
     * A pending retry comes before the job's own next execution time.
     */
    final long getDueTime() {
        long retry = retryAt;
        return retry > 0L ? retry : getNextExecutionTime();
    }

    final void recordRun(long pStartTime, boolean pSucceeded) {
        store.putLong(name + ".lastRun", pStartTime);
        retryAt = pSucceeded ? 0L : clock.getCurrentTime() + getRetryDelay();
    }
}
