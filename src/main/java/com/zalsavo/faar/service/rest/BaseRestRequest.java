package com.zalsavo.faar.service.rest;

import com.zalsavo.faar.service.ServiceCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.ResourceAccessException;

/**
 * Runs one REST call off the caller's thread and reports it to a ServiceCallback on the worker
 * thread: an HTTP error gives its status code and the server's message, an I/O failure gives
 * NETWORK_ERROR, anything else UNEXPECTED_ERROR.
 */
public abstract class BaseRestRequest<T> {

    public static final int NETWORK_ERROR = 10001;
    public static final int UNEXPECTED_ERROR = 0;

    private static final Logger log = LoggerFactory.getLogger(BaseRestRequest.class);

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "rest-request");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Sends the request and returns the response body read as responseType.
     */
    protected abstract T execute(String url, HttpHeaders requestHeaders, Object request, Class<T> responseType);

    protected final void execute(final String url, final Object request, final Class<T> responseType,
                                 final ServiceCallback<T> callback) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = execute(url, null, request, responseType);
                } catch (HttpStatusCodeException e) {
                    log.debug("{} failed with {}", url, e.getStatusCode());
                    callback.failure(e.getStatusCode().value(), e.getStatusText());
                    return;
                } catch (ResourceAccessException e) {
                    log.debug("{} not reached", url, e);
                    callback.failure(NETWORK_ERROR, e.getMessage());
                    return;
                } catch (RuntimeException e) {
                    log.error("{} failed", url, e);
                    callback.failure(UNEXPECTED_ERROR, e.getMessage());
                    return;
                }
                callback.success(result);
            }
        });
    }
}
