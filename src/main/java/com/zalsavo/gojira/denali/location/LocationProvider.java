package com.zalsavo.gojira.denali.location;

/**
 * Where the device is, for the context engine in a process bound to the SDK service: the
 * service's place store (its location provider, which holds the last fix), handed over by the
 * {@link com.dorrizo.usercontext.service.ServiceStarter} once the service is bound.
 */
public class LocationProvider {

    private volatile com.zalsavo.faar.service.location.LocationProvider placeStore;

    public void setPlaceStore(com.zalsavo.faar.service.location.LocationProvider placeStore) {
        this.placeStore = placeStore;
    }
}
