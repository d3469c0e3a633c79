package com.drasano.gimbalproximity.core.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background threads of the SDK: the shared instance runs server requests, and newExecutor gives
 * a single ordered worker for scan results or sighting caching.
 */
public final class RequestExecutor implements Executor {

    private static RequestExecutor instance;
    private static final AtomicInteger threadCount = new AtomicInteger();

    private final ExecutorService requests = Executors.newCachedThreadPool(newThreadFactory());

    private RequestExecutor() {
    }

    public static synchronized RequestExecutor getInstance() {
        if (instance == null) {
            instance = new RequestExecutor();
        }
        return instance;
    }

    /**
     * Tasks run one at a time, in the order given.
     */
    public static ExecutorService newExecutor() {
        return Executors.newSingleThreadExecutor(newThreadFactory());
    }

    @Override
    public final void execute(Runnable pTask) {
        requests.execute(pTask);
    }

    /**
     * Daemon threads, so pending work never keeps the process alive.
     */
    private static ThreadFactory newThreadFactory() {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable pTask) {
                Thread thread = new Thread(pTask, "proximity-" + threadCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
