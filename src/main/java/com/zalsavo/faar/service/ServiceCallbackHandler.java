/*
 * A ServiceCallback that is also an Android Handler bound to the main looper. success and failure
 * can be called from any thread; each posts a message, and handleMessage later runs the matching
 * abstract response method on the main thread.
 */
package com.zalsavo.faar.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a service outcome over to the main thread, where successResponse or failureResponse run.
 */
public abstract class ServiceCallbackHandler<T> extends Handler implements ServiceCallback<T> {

    private static final int SUCCESS = 1;
    private static final int FAILURE = 0;

    public ServiceCallbackHandler() {
        super(Looper.getMainLooper());
    }

    public abstract void successResponse(T result);

    public abstract void failureResponse(int code, String message);

    @Override
    public final void success(T result) {
        // The result travels untyped in obj and is cast back to T in handleMessage.
        sendMessage(obtainMessage(SUCCESS, result));
    }

    @Override
    public final void failure(int code, String message) {
        // The code travels in arg1 and the message text in obj; arg2 is unused.
        sendMessage(obtainMessage(FAILURE, code, 0, message));
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void handleMessage(Message msg) {
        if (msg.what == SUCCESS) {
            successResponse((T) msg.obj);
        } else {
            failureResponse(msg.arg1, (String) msg.obj);
        }
    }
}
