package com.zalsavo.faar.service.user.application;

import com.drasano.gimbalproximity.core.ble.BeaconFilter;
import com.zalsavo.faar.protocol.UserApplication;
import com.zalsavo.faar.service.ServiceCallback;
import com.dorrizo.usercontext.protocol.ApplicationCredentials;

/**
 * Client-only mode has no server to register with: the app counts as enabled from the start, with
 * no organization, and never changes.
 */
public final class NullUserApplicationService implements UserApplicationService {

    @Override
    public final void addListener(Object listener) {
    }

    @Override
    public final ApplicationStatus getStatus() {
        return ApplicationStatus.ENABLED;
    }

    @Override
    public final boolean isSubscribed() {
        return true;
    }

    @Override
    public final boolean isRegistered() {
        return true;
    }

    @Override
    public final Long getOrganizationId() {
        return null;
    }

    @Override
    public final void register(ApplicationCredentials credentials, ServiceCallback<UserApplication> callback) {
        BeaconFilter.rejectClientMode(callback);
    }

    @Override
    public final void connect() {
    }
}
