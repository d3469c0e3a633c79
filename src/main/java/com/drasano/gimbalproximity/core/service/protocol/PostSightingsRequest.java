/*
 * Upload body pairing one receiver UUID with a batch of Sighting entries. The list is kept by
 * reference, so changing it after setSightings also changes this request.
 */
package com.drasano.gimbalproximity.core.service.protocol;

import com.drasano.gimbalproximity.core.sighting.Sighting;

import java.util.List;

/**
 * Sightings uploaded for a receiver.
 */
public class PostSightingsRequest {

    private String receiverUuid;

    private List<Sighting> sightings;

    public String getReceiverUuid() {
        return receiverUuid;
    }

    public void setReceiverUuid(String receiverUuid) {
        this.receiverUuid = receiverUuid;
    }

    public List<Sighting> getSightings() {
        return sightings;
    }

    public void setSightings(List<Sighting> sightings) {
        this.sightings = sightings;
    }
}
