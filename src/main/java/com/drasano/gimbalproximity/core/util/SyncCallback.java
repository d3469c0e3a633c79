/*
 * Lets a thread block on an asynchronous server call. The worker calls onSuccess or onError, which
 * record the outcome, set done and wake waiters under this object's lock. awaitResult waits until
 * then and returns the result or throws the recorded exception.
 */
package com.drasano.gimbalproximity.core.util;

import com.drasano.gimbalproximity.ResultCallback;

/**
 * A callback executed for receiving synchronous responses from server requests.
 *
 * @param <T> The expected type of callback result
 */
public final class SyncCallback<T> implements ResultCallback<T> {

    private T result;
    private Exception error;
    private boolean done = false;

    @Override
    public final synchronized void onSuccess(T result) {

        this.result = result;
        done = true;
        notifyAll();
    }

    @Override
    public final synchronized void onError(int errorCode, String errorMessage) {

        error = new Exception("Failed - status code: " + errorCode + "   error message: " + errorMessage);
        done = true;
        notifyAll();
    }

    public final synchronized T awaitResult() throws Exception {

        // The loop guards against spurious wakeups, and if a callback already ran, waiting is
        // skipped and the stored outcome is used at once.
        while (!done) {
            wait();
        }

        if (error != null) {
            throw error;
        }

        return result;
    }
}
