package com.zalsavo.faar.service.privateplace;

import android.content.Context;

import com.zalsavo.faar.service.beacon.BeaconService;
import com.zalsavo.faar.service.rest.privateapi.RestClient;
import com.zalsavo.faar.service.user.UserProvider;
import com.dorrizo.usercontext.convert.privateplace.PlaceEventConverter;
import com.dorrizo.usercontext.core.AnalyticsProcessor;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceEventList;

/**
 * Builds the private place service for the client mode.
 */
public final class PrivatePlaceServiceFactory {

    private final BeaconService placeService;
    private final UserProvider userProvider;
    private final PlaceEventList placeEvents;
    private final PlaceEventConverter converter;

    public PrivatePlaceServiceFactory(Context context, BeaconService placeService, RestClient restClient,
            UserProvider userProvider, AnalyticsProcessor analytics, PlaceEventList placeEvents,
            PlaceEventConverter converter) {
        this.placeService = placeService;
        this.userProvider = userProvider;
        this.placeEvents = placeEvents;
        this.converter = converter;
    }

    /**
     * The place service handed in is already the one of the client mode ("server" or "client"), so
     * both modes get a monitor of its places. The monitor forgets its events when the user is
     * cleared.
     */
    public PrivatePlaceService create(String clientMode) {
        PrivatePlaceMonitor monitor = new PrivatePlaceMonitor(placeService, placeEvents, converter);
        userProvider.addStateListener(monitor);
        return monitor;
    }
}
