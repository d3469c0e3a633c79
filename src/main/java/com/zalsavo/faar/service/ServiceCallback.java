package com.zalsavo.faar.service;

/**
 * Receives the outcome of a service call, usually on a worker thread. failure carries an HTTP
 * status or a service error code with its message.
 */
public interface ServiceCallback<T> {
    void success(T result);

    void failure(int code, String message);
}
