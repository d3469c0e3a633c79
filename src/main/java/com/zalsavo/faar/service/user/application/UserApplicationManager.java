package com.zalsavo.faar.service.user.application;

import com.drasano.gimbalproximity.core.ble.BeaconFilter;
import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.protocol.UserApplication;
import com.zalsavo.faar.service.ApiUrlBuilder;
import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.exception.UserNotFoundException;
import com.zalsavo.faar.service.rest.privateapi.GetRequest;
import com.zalsavo.faar.service.rest.privateapi.RestClient;
import com.zalsavo.faar.service.rest.privateapi.TypedPostRequest;
import com.zalsavo.faar.service.user.StateListener;
import com.zalsavo.faar.service.user.UserListener;
import com.zalsavo.faar.service.user.UserProvider;
import com.zalsavo.faar.service.util.ListenerSet;
import com.dorrizo.usercontext.connector.TimeZonePreferences;
import com.dorrizo.usercontext.connector.ConnectorPermissionListenerRegistry;
import com.dorrizo.usercontext.content.notify.ContentSink;
import com.dorrizo.usercontext.protocol.ApplicationCredentials;

import java.util.List;

import org.apache.http.HttpStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The app's registration with the server for the current user. The registered application is
 * cached, and the status is read from the cache and the user provider, so status queries need no
 * request. A new or deleted user drops the cached application.
 */
public final class UserApplicationManager implements UserApplicationService, UserListener, StateListener {

    private static final Logger log = LoggerFactory.getLogger(UserApplicationManager.class);

    private final UserProvider userProvider;
    private final UserApplicationCache applicationCache;
    private final InvalidApplicationCache invalidApplications;
    private final RestClient restClient;
    private final ApiUrlBuilder urlBuilder;
    private final ConnectorPermissionListenerRegistry permissionListeners;
    private final TimeZonePreferences preferences;
    private final GetRequest<UserApplication> applicationRequest;
    private final ListenerSet<Object> listeners = new ListenerSet<Object>();
    /** Whether the listeners were last told the app is subscribed. */
    private boolean toldSubscribed;

    /**
     * The content broadcaster is not kept: it joins through addListener when it is built.
     */
    public UserApplicationManager(UserProvider userProvider, UserApplicationCache applicationCache,
                                  InvalidApplicationCache invalidApplications, RestClient restClient,
                                  ApiUrlBuilder urlBuilder, ContentSink contentBroadcaster,
                                  ConnectorPermissionListenerRegistry permissionListeners,
                                  TimeZonePreferences preferences, GetRequest<UserApplication> applicationRequest) {
        this.userProvider = userProvider;
        this.applicationCache = applicationCache;
        this.invalidApplications = invalidApplications;
        this.restClient = restClient;
        this.urlBuilder = urlBuilder;
        this.permissionListeners = permissionListeners;
        this.preferences = preferences;
        this.applicationRequest = applicationRequest;
        this.toldSubscribed = isSubscribed();
    }

    @Override
    public final void addListener(Object listener) {
        listeners.addListener(listener);
    }

    @Override
    public final ApplicationStatus getStatus() {
        if (!userProvider.hasUser()) {
            return ApplicationStatus.USER_DOES_NOT_EXIST;
        }
        UserApplication application = getApplication();
        if (application == null) {
            return ApplicationStatus.USER_NOT_REGISTERED;
        }
        return application.isSubscriptionPermission() ? ApplicationStatus.ENABLED : ApplicationStatus.DISABLED;
    }

    @Override
    public final boolean isSubscribed() {
        return getStatus() == ApplicationStatus.ENABLED;
    }

    @Override
    public final boolean isRegistered() {
        ApplicationStatus status = getStatus();
        return status == ApplicationStatus.ENABLED || status == ApplicationStatus.DISABLED;
    }

    @Override
    public final Long getOrganizationId() {
        UserApplication application = isRegistered() ? getApplication() : null;
        return application == null ? null : application.getOrganizationId();
    }

    /**
     * POSTs the credentials to the user's "applications" and caches the application the server
     * answers with. An API key the server refused (403 or 404) fails again without a request. A
     * user made on the device (client mode) has no server resource: it fails as client mode does.
     */
    @Override
    public final void register(final ApplicationCredentials credentials, final ServiceCallback<UserApplication> callback) {
        final String apiKey = credentials.getApiKey();
        if (apiKey != null && invalidApplications.isInvalid(apiKey)) {
            callback.failure(invalidApplications.getCode(apiKey), invalidApplications.getMessage(apiKey));
            return;
        }
        final String url;
        try {
            url = urlBuilder.build("applications");
        } catch (UserNotFoundException e) {
            BeaconFilter.rejectClientMode(callback);
            return;
        }
        new TypedPostRequest<UserApplication>(restClient).post(url, credentials,
                UserApplication.class, new ServiceCallback<UserApplication>() {
                    @Override
                    public void success(UserApplication application) {
                        applicationCache.addApplication(application);
                        statusChanged();
                        callback.success(application);
                    }

                    @Override
                    public void failure(int code, String message) {
                        if (apiKey != null && (code == HttpStatus.SC_FORBIDDEN || code == HttpStatus.SC_NOT_FOUND)) {
                            invalidApplications.markInvalid(apiKey, code, message);
                        }
                        callback.failure(code, message);
                    }
                });
    }

    /**
     * Records that the app was enabled by custom opt-in, then reloads the application from the
     * server.
     */
    @Override
    public final void connect() {
        preferences.markCustomOptInEnabled();
        final UserApplication application = getApplication();
        if (application == null) {
            return;
        }
        applicationRequest.get(urlBuilder.build("applications", String.valueOf(application.getApplicationId())),
                UserApplication.class, new ServiceCallback<UserApplication>() {
                    @Override
                    public void success(UserApplication reloaded) {
                        applicationCache.addApplication(reloaded);
                        statusChanged();
                    }

                    @Override
                    public void failure(int code, String message) {
                        log.warn("Application not reloaded: {} {}", code, message);
                    }
                });
    }

    @Override
    public final void onUserChanged(User user) {
        applicationCache.clear();
        statusChanged();
    }

    /**
     * The user was deleted: its application goes, and the listeners hear that it is no longer
     * enabled.
     */
    @Override
    public final void onStateChanged() {
        applicationCache.clear();
        statusChanged();
    }

    private UserApplication getApplication() {
        List<UserApplication> applications = applicationCache.getAll();
        return applications.isEmpty() ? null : applications.get(0);
    }

    /**
     * When the subscription differs from what they were last told, tells the permission notifiers and the listeners: a
     * ContentSink refreshes its permissions, an EventListener hears ENABLED when the app was
     * enabled, an ApplicationListener is told when it was revoked.
     */
    @SuppressWarnings("unchecked")
    private void statusChanged() {
        boolean subscribed = isSubscribed();
        if (subscribed == toldSubscribed) {
            return;
        }
        toldSubscribed = subscribed;
        permissionListeners.setPermission("SUBSCRIPTION", subscribed);
        for (Object listener : listeners) {
            try {
                if (listener instanceof ContentSink) {
                    ((ContentSink) listener).refreshPermissions();
                }
                if (subscribed && listener instanceof EventListener) {
                    ((EventListener<ApplicationStatus>) listener).onEvent(ApplicationStatus.ENABLED);
                }
                if (!subscribed && listener instanceof ApplicationListener) {
                    ((ApplicationListener) listener).onAppRevoked();
                }
            } catch (Exception e) {
                log.error("Application listener failed", e);
            }
        }
    }
}
