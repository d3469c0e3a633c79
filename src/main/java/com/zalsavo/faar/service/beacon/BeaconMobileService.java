/*
 * Private-place service for server mode, built on ClientBeaconService. createPlace first checks
 * that the UserProvider has a user, and the store and remove overrides call the base version and
 * then notify the place listeners. As a UserListener, it deletes every place whenever the user
 * changes.
 */
package com.zalsavo.faar.service.beacon;

import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.rest.privateapi.RestClient;
import com.zalsavo.faar.service.user.UserListener;
import com.zalsavo.faar.service.user.UserProvider;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceListenerList;
import com.dorrizo.usercontext.protocol.ContextConnectorError;

/**
 * Server mode private places: they belong to the current user, so creating one needs a user and a
 * new user starts without any. Every change and deletion goes to the place listeners.
 */
public final class BeaconMobileService extends ClientBeaconService implements UserListener {

    private final UserProvider userProvider;
    private final PlaceListenerList placeListeners;

    public BeaconMobileService(BeaconDao dao, UserProvider userProvider, PlaceListenerList placeListeners,
            RestClient restClient) {
        super(dao, restClient);
        this.userProvider = userProvider;
        this.placeListeners = placeListeners;
    }

    @Override
    public void createPlace(PrivatePlace place, ServiceCallback<PrivatePlace> callback) {
        if (!userProvider.hasUser()) {
            // Without a user, the callback gets the NOT_REGISTERED_ERROR code and message, and the
            // base createPlace is never reached.
            callback.failure(ContextConnectorError.NOT_REGISTERED_ERROR.getErrorCode(),
                    ContextConnectorError.NOT_REGISTERED_ERROR.getErrorMessage());
            return;
        }
        super.createPlace(place, callback);
    }

    @Override
    public void onUserChanged(User user) {
        // Each place goes through the overridden remove, so the listeners receive one deletion per
        // place.
        for (PrivatePlace place : places()) {
            remove(place.getId());
        }
    }

    @Override
    protected void store(PrivatePlace place) {
        // The base store runs first, so listeners hear of the change only after it returns; if it
        // throws, no change is dispatched.
        super.store(place);
        placeListeners.dispatchPlaceChanged(place);
    }

    @Override
    protected void remove(Long placeId) {
        // Same order as in store: the base removal runs first, then the listeners get the deleted
        // id.
        super.remove(placeId);
        placeListeners.dispatchPlaceDeleted(placeId);
    }
}
