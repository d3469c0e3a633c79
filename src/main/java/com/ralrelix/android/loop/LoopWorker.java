package com.ralrelix.android.loop;

import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs runLoop on a thread of its own, named by getName, from startLoop until stopLoop. stopLoop sets
 * the flag runLoop watches, interrupts the thread and waits for the loop to end, so a new loop never
 * overlaps the old one.
 */
public abstract class LoopWorker {

    private static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(LoopWorker.class.getSimpleName());

    private Thread thread;
    private AtomicBoolean stopRequested;

    /**
     * Loops until stopRequested is set; an interrupt may also end it with InterruptedException.
     */
    protected abstract void runLoop(AtomicBoolean stopRequested) throws Exception;

    public abstract String getName();

    /**
     * Does nothing while the loop is running.
     */
    public final synchronized void startLoop() {
        if (thread != null && thread.isAlive()) {
            return;
        }
        final AtomicBoolean stop = new AtomicBoolean();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runLoop(stop);
                } catch (InterruptedException e) {
                    LOG.debug("Loop [%s] interrupted", getName());
                } catch (Exception e) {
                    LOG.errorWithCause("Loop " + getName() + " failed", e);
                }
            }
        }, getName());
        stopRequested = stop;
        thread.start();
    }

    public final void stopLoop() {
        Thread stopped;
        synchronized (this) {
            stopped = thread;
            if (stopped == null) {
                return;
            }
            stopRequested.set(true);
            stopped.interrupt();
            thread = null;
            stopRequested = null;
        }
        // the loop's own thread may stop itself; it cannot wait for its own end
        if (stopped != Thread.currentThread()) {
            try {
                stopped.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
