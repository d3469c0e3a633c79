/*
 * Bean for a resolved transmitter: its identifier, name and owner, the payloads that map to it,
 * and the sighting it answers. It is delivered through the callbacks of all three resolve calls of
 * ProximityServerApi.
 */
package com.drasano.gimbalproximity.core.service.protocol;

import com.drasano.gimbalproximity.core.sighting.Sighting;

import java.util.List;

/**
 * A resolved transmitter and the other payloads (lookup keys) that map to it. The sighting is
 * set from the request.
 */
public class ResolveTransmittersResponse {

    private String identifier;

    private String name;

    private String ownerId;

    /**
     * The setter stores the given list reference and the getter returns it, so the caller and this
     * bean see each other's changes to it.
     */
    private List<String> lookupKeys;

    /**
     * Links the result back to the sighting that was resolved, so a callback can match answers to
     * sightings.
     */
    private Sighting sighting;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public List<String> getLookupKeys() {
        return lookupKeys;
    }

    public void setLookupKeys(List<String> lookupKeys) {
        this.lookupKeys = lookupKeys;
    }

    public Sighting getSighting() {
        return sighting;
    }

    public void setSighting(Sighting sighting) {
        this.sighting = sighting;
    }
}
