package com.zalsavo.faar.service.user.application;

import com.zalsavo.faar.protocol.UserApplication;
import com.zalsavo.faar.service.ServiceCallback;
import com.dorrizo.usercontext.protocol.ApplicationCredentials;

/**
 * The app's registration for the current user and the user's permission for it.
 */
public interface UserApplicationService {

    /**
     * Listeners hear of subscription changes by their kind: a ContentSink refreshes its
     * permissions, an EventListener hears ENABLED, an ApplicationListener hears of the revocation.
     */
    void addListener(Object listener);

    ApplicationStatus getStatus();

    /**
     * True while the status is ENABLED.
     */
    boolean isSubscribed();

    /**
     * True while the status is ENABLED or DISABLED.
     */
    boolean isRegistered();

    /**
     * The organization the app belongs to; null while it is not registered.
     */
    Long getOrganizationId();

    void register(ApplicationCredentials credentials, ServiceCallback<UserApplication> callback);

    /**
     * Called once the app is enabled without the consent dialog (custom opt-in).
     */
    void connect();
}
