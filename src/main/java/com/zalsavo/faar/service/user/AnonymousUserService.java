/*
 * Provides an anonymous user entirely on the device, with no server request, and produces a new
 * identity on every fetch.
 */
package com.zalsavo.faar.service.user;

import com.drasano.gimbalproximity.core.ble.BeaconFilter;
import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.rest.privateapi.RestClient;
import com.zalsavo.faar.service.user.credentials.UserCache;
import com.zalsavo.faar.service.user.credentials.UserCredentials;

public final class AnonymousUserService extends AbstractUserProvider {

    private final UserCache userCache;

    public AnonymousUserService(RestClient restClient, UserCache userStore, UserCredentials credentials) {
        super(userStore, credentials);
        this.userCache = userStore;
    }

    @Override
    public final void fetchUser(ServiceCallback<User> callback) {

        // Each call regenerates credentials, so a previously cached anonymous user is replaced
        // rather than reused.
        final User anonymousUser = createAnonymousUser();
        // The current time in milliseconds serves as the id.
        anonymousUser.setId(System.currentTimeMillis());

        userCache.storeUser(anonymousUser);
        // The callback runs synchronously, after the user is cached.
        callback.success(anonymousUser);
    }

    @Override
    public final void unregister(ServiceCallback<Void> callback) {
        BeaconFilter.rejectClientMode(callback);
    }

    @Override
    public final void updateTimeZone() {
        // no-op
    }
}
