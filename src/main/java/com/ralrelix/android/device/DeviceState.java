package com.ralrelix.android.device;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Holds what the jobs need from the device: the thread they run on, named after the application
 * package. The thread starts here and runs until stop.
 */
public class DeviceState {

    private final HandlerThread jobThread;

    public DeviceState(Context pContext) {
        jobThread = new HandlerThread(pContext.getPackageName() + ".jobs");
        jobThread.start();
    }

    public final Looper getLooper() {
        return jobThread.getLooper();
    }

    /**
     * Lets the run in progress finish; after it no job runs again.
     */
    public final void stop() {
        jobThread.quitSafely();
    }
}
