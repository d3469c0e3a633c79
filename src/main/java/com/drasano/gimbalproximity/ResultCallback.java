/*
 * Callback that receives either a result of type T or an integer error code with a message.
 */
package com.drasano.gimbalproximity;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(int errorCode, String message);

}
