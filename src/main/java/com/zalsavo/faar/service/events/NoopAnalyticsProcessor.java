/*
 * Implements AnalyticsProcessor with empty bodies for location, user application and client
 * events, so nothing is kept or sent; a request for the log file URL is handed to
 * BeaconFilter.rejectClientMode.
 */
package com.zalsavo.faar.service.events;

import com.drasano.gimbalproximity.core.ble.BeaconFilter;
import com.zalsavo.faar.protocol.analytics.ClientEvent;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.location.LocationInfo;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.dorrizo.usercontext.core.AnalyticsProcessor;

/**
 * Analytics for client-only mode: events are dropped and there is no server log file.
 */
public final class NoopAnalyticsProcessor implements AnalyticsProcessor {

    @Override
    public final void setLocation(LocationInfo location) {
    }

    @Override
    public final void setUserApplicationProcessor(UserApplicationService userApplicationProcessor) {
    }

    /**
     * No EventSink is involved, so no event reaches a file or the server.
     */
    @Override
    public final void logClientEvent(ClientEvent clientEvent) {
    }

    @Override
    public final void fetchLogFileUrl(ServiceCallback<String> callback) {
        BeaconFilter.rejectClientMode(callback);
    }
}
