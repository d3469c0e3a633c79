package com.drasano.gimbalproximity.core.service.protocol;

/**
 * The latest configuration version; the receiver UUID is set from the request.
 */
public class ProximityGetConfiguratonVersionResponse {

    private String mbrVersion;

    private String receiverUUID;

    public String getMbrVersion() {
        return mbrVersion;
    }

    public void setMbrVersion(String mbrVersion) {
        this.mbrVersion = mbrVersion;
    }

    public String getReceiverUUID() {
        return receiverUUID;
    }

    public void setReceiverUUID(String receiverUUID) {
        this.receiverUUID = receiverUUID;
    }
}
