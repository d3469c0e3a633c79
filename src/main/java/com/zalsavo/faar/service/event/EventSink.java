package com.zalsavo.faar.service.event;

import com.zalsavo.faar.service.ServiceCallback;

/**
 * Keeps analytics events (JSON, one per call) and sends them on to the server.
 */
public interface EventSink {

    void store(String event);

    /**
     * Sends the stored events to url; the callback gets the server's answer, the address of the
     * user's log file.
     */
    void fetch(String url, ServiceCallback<String> callback);
}
