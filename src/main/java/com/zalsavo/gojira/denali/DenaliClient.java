package com.zalsavo.gojira.denali;

import android.content.Context;

import com.qualcomm.denali.contextEngineService.DenaliContextEngineService;

/**
 * The process's handle on the context engine: {@link #initialize} starts it, {@link #shutdown}
 * stops it.
 */
public class DenaliClient {

    private DenaliContextEngineService service;

    public DenaliClient(Context context) {
    }

    /**
     * Starts the engine; does nothing while it runs.
     */
    public synchronized void initialize(Context context) {
        if (service == null) {
            service = new DenaliContextEngineService(context.getApplicationContext());
            service.start();
        }
    }

    /**
     * The running engine, once it has started; null before {@link #initialize} and after
     * {@link #shutdown}.
     */
    public DenaliContextEngineService getService() throws InterruptedException {
        DenaliContextEngineService running;
        synchronized (this) {
            running = service;
        }
        if (running != null) {
            running.awaitStarted();
        }
        return running;
    }

    public synchronized void shutdown() {
        if (service != null) {
            service.stop();
            service = null;
        }
    }
}
