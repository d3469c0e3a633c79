package com.qualcomm.denali.contextEngineService;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The context engine. Its plug-ins, looked up by class name, work on one thread of the engine's
 * own, the Denali thread: the {@link PositionLogger} logs where the device stays and the
 * {@link PointsOfInterestQueryImpl} turns the stays into points of interest.
 */
public final class DenaliContextEngineService {

    private final HandlerThread thread = new HandlerThread("Denali");
    private final Handler handler;
    private final Map<String, Object> plugins = new HashMap<String, Object>();
    private final PositionLogger positionLogger;
    private final CountDownLatch started = new CountDownLatch(1);

    public DenaliContextEngineService(Context context) {
        PointsOfInterestQueryImpl pointsOfInterest = new PointsOfInterestQueryImpl(context);
        positionLogger = new PositionLogger(context, pointsOfInterest);
        plugins.put(PointsOfInterestQueryImpl.class.getName(), pointsOfInterest);
        plugins.put(PositionLogger.class.getName(), positionLogger);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Starts the plug-ins on the Denali thread.
     */
    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                positionLogger.start(thread.getLooper());
                started.countDown();
            }
        });
    }

    /**
     * Waits until {@link #start()} has run on the Denali thread.
     */
    public void awaitStarted() throws InterruptedException {
        started.await();
    }

    /**
     * Stops the plug-ins, then the Denali thread once the work queued before has run.
     */
    public void stop() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                positionLogger.stop();
            }
        });
        thread.quitSafely();
    }

    /**
     * Queues the task for the Denali thread.
     */
    public void runOnDenaliThread(Runnable task) {
        handler.post(task);
    }

    /**
     * The plug-in of that class name, or null.
     */
    public Object getPlugin(String className) {
        return plugins.get(className);
    }
}
