package com.zalsavo.faar.service.location.detection;

import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.geofence.activity.recognition.ActivityRecognizer;
import com.zalsavo.faar.service.location.PlaceEventRequest;
import com.zalsavo.faar.service.privateplace.PrivatePlaceService;

/**
 * Sends each arrival or departure to the service of its kind of place: private places to the
 * private place service, organization places to the activity recognizer.
 */
public final class DetectionForwarder implements EventListener<PlaceEventRequest> {

    private final PrivatePlaceService privatePlaceService;
    private final ActivityRecognizer activityRecognizer;

    public DetectionForwarder(PrivatePlaceService privatePlaceService, ActivityRecognizer activityRecognizer) {
        this.privatePlaceService = privatePlaceService;
        this.activityRecognizer = activityRecognizer;
    }

    @Override
    public void onEvent(PlaceEventRequest event) {
        if (event.getPlace() instanceof PrivatePlace) {
            privatePlaceService.onEvent(event);
        } else {
            activityRecognizer.onEvent(event);
        }
    }
}
