/*
 * Mutable request bean shared by the three resolve calls of ProximityServerApi; each of them
 * receives it unchanged from RemoteProximityService and hands it to its own handler.
 */
package com.drasano.gimbalproximity.core.service.protocol;

import com.drasano.gimbalproximity.core.sighting.Sighting;

import java.util.List;

/**
 * Asks the server to resolve the transmitter behind a sighting's payload.
 */
public class ResolveTransmittersRequest {

    /**
     * The sighting's payload that the server is asked to resolve.
     */
    private String payload;

    /**
     * Receiver the payload is resolved for.
     */
    private String receiverUuid;

    private Sighting sighting;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getReceiverUuid() {
        return receiverUuid;
    }

    public void setReceiverUuid(String receiverUuid) {
        this.receiverUuid = receiverUuid;
    }

    public Sighting getSighting() {
        return sighting;
    }

    public void setSighting(Sighting sighting) {
        this.sighting = sighting;
    }
}
