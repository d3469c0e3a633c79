package com.drasano.gimbalproximity.core.service.protocol;

/**
 * Asks for the latest configuration version of a receiver.
 */
public class ProximityConfigurationVersionRequest {

    private String receiverUUID;

    public String getReceiverUUID() {
        return receiverUUID;
    }

    public void setReceiverUUID(String receiverUUID) {
        this.receiverUUID = receiverUUID;
    }
}
