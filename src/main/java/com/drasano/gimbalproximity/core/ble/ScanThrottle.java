/*
 * Runs a repeating scan cycle on a LoopWorker loop. Each pass starts the wrapped ScanController,
 * waits up to scanWaitMs, stops it, then waits up to notifyWaitMs before the next pass. Its own
 * startScan and stopScan start and stop that loop rather than scanning directly. Fast and normal
 * mode change the wait lengths and wake the monitor, so a wait in progress ends early.
 */
package com.drasano.gimbalproximity.core.ble;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.ralrelix.ble.scan.ScanModeControl;
import com.ralrelix.android.loop.LoopWorker;

/**
 * Controls the Scan/Notify Loop.
 */
public class ScanThrottle extends LoopWorker implements ScanModeControl, ScanController {
    /** Creates a ScanThrottle whose ScanController only logs. */
    protected ScanThrottle() {
        this(new ScanController() {
            @Override
            public void stopScan() {
                log.debug("stopScan");
            }

            @Override
            public void startScan() {
                log.debug("startScan");
            }
        });
    }

    private static final Logger log = LoggerFactory.getLogger(ScanThrottle.class);
    private final ScanController scanner;
    private final Object monitor;
    private int scanWaitMs;
    private int notifyWaitMs;

    /**
     * @param scanner Where to send start or stop scan requests.
     */
    public ScanThrottle(ScanController scanner) {
        this.scanner = scanner;
        this.monitor = new Object();
        scanWaitMs = 1000;
        notifyWaitMs = 1000;
    }
    @Override
    public final void runLoop(AtomicBoolean stopRequested) throws Exception {
        // stopRequested is checked only between full passes, so a stop takes effect after the
        // current scan and pause finish or are woken.
        while(!stopRequested.get()) {
            synchronized (monitor) {
                scanner.startScan();
                try {
                    // The finally stops the wrapped scanner even if this wait is interrupted.
                    monitor.wait(scanWaitMs);
                } finally {
                    scanner.stopScan();
                }
                log.debug("Wait");
                monitor.wait(notifyWaitMs);
                log.debug("Finished Wait");
            }
        }
    }

    @Override
    public final String getName() {
        return ScanThrottle.class.getSimpleName();
    }

    @Override
    public final void startScan() {
        startLoop();
    }

    @Override
    public final void stopScan() {
        stopLoop();
    }

    @Override
    public final void setFastMode() {
        scanWaitMs = 1000;
        // Fast mode halves the pause between scans to 500 ms, while the scan window stays at 1000
        // ms.
        notifyWaitMs = 500;
        notifyMonitor();
    }

    @Override
    public final void setNormalMode() {
        scanWaitMs = 1000;
        notifyWaitMs = 1000;
        notifyMonitor();
    }

    private void notifyMonitor() {
        synchronized (monitor) {
            log.debug("Notify Monitor");
            // notifyAll wakes whichever wait the loop is in; waking during the scan wait stops
            // that scan early.
            monitor.notifyAll();
        }
    }
}
