/*
 * Posts each organization place event it hears to the URL built from "places" and "events".
 * Nothing is sent while the application is unregistered or communications are disabled. The
 * callback only logs the result, and a failed post is neither retried nor stored.
 */
package com.zalsavo.faar.service.geofence.activity.recognition;

import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.service.ApiUrlBuilder;
import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.rest.privateapi.PostRequest;
import com.zalsavo.faar.service.rest.privateapi.RestClient;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.zalsavo.faar.service.util.UserContextProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends each organization place event to the server, once the application is registered and
 * unless communications are turned off.
 */
public final class RecognitionSyncAgent implements EventListener<OrganizationPlaceEvent> {

    private static final Logger logger = LoggerFactory.getLogger(RecognitionSyncAgent.class);

    private final ApiUrlBuilder urlBuilder;
    private final UserApplicationService userApplications;
    private final UserContextProperties properties;
    /**
     * A single PostRequest over the given RestClient is reused for every event.
     */
    private final PostRequest request;

    public RecognitionSyncAgent(ApiUrlBuilder urlBuilder, UserApplicationService userApplications,
            UserContextProperties properties, RestClient restClient) {
        this.urlBuilder = urlBuilder;
        this.userApplications = userApplications;
        this.properties = properties;
        this.request = new PostRequest(restClient);
    }

    @Override
    public void onEvent(final OrganizationPlaceEvent event) {
        // The checks run for each event, so events heard before registration are dropped, not
        // queued.
        if (!userApplications.isRegistered() || properties.isCommunicationsDisabled()) {
            return;
        }
        // event is final so that the anonymous callback can read its place id for the log.
        request.post(urlBuilder.build("places", "events"), event, new ServiceCallback<Void>() {
            @Override
            public void success(Void response) {
                logger.debug("Place event {} sent", event.getPlaceId());
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                // Only the REST layer's code and message are logged; the event itself is lost.
                logger.warn("Place event not sent: {} {}", errorCode, errorMessage);
            }
        });
    }
}
