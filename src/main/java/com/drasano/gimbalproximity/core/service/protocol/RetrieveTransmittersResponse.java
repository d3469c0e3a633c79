/*
 * Bean wrapping the TransmitterInternal list the server sends for a receiver; the getter and
 * setter share that list reference without copying it.
 */
package com.drasano.gimbalproximity.core.service.protocol;

import com.ralrelix.proximity.impl.TransmitterInternal;

import java.util.List;

/**
 * The transmitters the server returns for a receiver.
 */
public class RetrieveTransmittersResponse {

    private List<TransmitterInternal> transmitters;

    public List<TransmitterInternal> getTransmitters() {
        return transmitters;
    }

    public void setTransmitters(List<TransmitterInternal> transmitters) {
        this.transmitters = transmitters;
    }
}
