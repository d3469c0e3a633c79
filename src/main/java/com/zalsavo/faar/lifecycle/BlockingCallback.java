/*
 * Turns an asynchronous service call into a blocking one. success or failure records the outcome,
 * sets done and wakes any waiters, while awaitResult waits on the same monitor until done is set.
 */
package com.zalsavo.faar.lifecycle;

import com.zalsavo.faar.service.ServiceCallback;

/**
 * Callback that blocks current thread
 * thus allowing synchronous calls to the Service Layer
 */
public final class BlockingCallback<T> implements ServiceCallback<T>
{
    private T result;

    private Exception failure;

    private boolean done;

    @Override
    public final synchronized void success(T result)
    {
        this.result = result;
        done = true;
        notifyAll(); // 待ち受け状態を解除（呼出しスレッドは断続状態から復帰）…
    }

    @Override
    public final synchronized void failure(int status, String errorMessage)
    {
        failure = new Exception("Failed - status code: " + status + "   error message: " + errorMessage);
        done = true;
        notifyAll(); // 待ち受け状態を解除（呼出しスレッドは断続状態から復帰）…
    }

    public final synchronized T awaitResult() throws Exception {
        // Loops to ride out spurious wakeups; if a callback already ran, no wait happens at all.
        while (!done) {
            wait(); // 呼出しスレッドを待機状態へ…
        }

        // A recorded failure takes precedence and is thrown to the waiting caller.
        if (failure != null) {
            throw failure;
        }
        return result;
    }
}
