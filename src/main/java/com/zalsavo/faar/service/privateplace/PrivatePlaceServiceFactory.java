package com.zalsavo.faar.service.privateplace;

import android.content.Context;

import com.zalsavo.faar.service.beacon.BeaconService;
import com.zalsavo.faar.service.rest.privateapi.RestClient;
import com.zalsavo.faar.service.user.UserProvider;
import com.dorrizo.usercontext.convert.privateplace.PlaceEventConverter;
import com.dorrizo.usercontext.core.AnalyticsProcessor;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceEventList;

/**
 * Builds the private place service of the client mode and has it told of new users.
 */
public final class PrivatePlaceServiceFactory {

    private final UserProvider userProvider;
    private final AnalyticsProcessor analyticsProcessor;
    private final PlaceEventList placeEvents;
    private final PlaceEventConverter converter;

    public PrivatePlaceServiceFactory(Context context, BeaconService placeService, RestClient restClient,
            UserProvider userProvider, AnalyticsProcessor analyticsProcessor, PlaceEventList placeEvents,
            PlaceEventConverter converter) {
        this.userProvider = userProvider;
        this.analyticsProcessor = analyticsProcessor;
        this.placeEvents = placeEvents;
        this.converter = converter;
    }

    /**
     * "server" logs the events for analytics as well; any other mode keeps them on the device only.
     */
    public PrivatePlaceService create(String clientMode) {
        ClientPrivatePlaceService service = "server".equals(clientMode)
                ? new PrivatePlaceMobileService(placeEvents, converter, analyticsProcessor)
                : new ClientPrivatePlaceService(placeEvents, converter);
        userProvider.addUserListener(service);
        return service;
    }
}
