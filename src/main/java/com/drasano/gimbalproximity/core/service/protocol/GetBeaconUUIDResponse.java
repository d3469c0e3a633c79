/*
 * Wraps the server's list of BeaconUUID entries. The list is stored and returned by reference and
 * stays null until set.
 */
package com.drasano.gimbalproximity.core.service.protocol;

import com.drasano.gimbalproximity.core.service.protocol.internal.BeaconUUID;

import java.util.List;

/**
 * The beacon UUIDs the server knows.
 */
public class GetBeaconUUIDResponse {

    private List<BeaconUUID> beaconUuids;

    public List<BeaconUUID> getBeaconUuids() {
        return beaconUuids;
    }

    public void setBeaconUuids(List<BeaconUUID> beaconUuids) {
        this.beaconUuids = beaconUuids;
    }
}
