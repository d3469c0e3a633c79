/*
 * Registers and unregisters the user against the server and keeps the server's time zone in sync.
 * fetchUser creates anonymous credentials, posts them to the registration URL and caches the
 * returned user with the local password. It then notifies listeners and the caller. unregister
 * deletes the server-side user and clears the cache, also when the server rejects the user.
 * updateTimeZone posts only when the device zone differs from the stored one and the limiter
 * allows it.
 */
package com.zalsavo.faar.service.user;

import com.ralrelix.android.device.DeviceInfo;
import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.ApiUrlBuilder;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.rest.privateapi.DeleteRequest;
import com.zalsavo.faar.service.rest.privateapi.PostRequest;
import com.zalsavo.faar.service.rest.privateapi.RestClient;
import com.zalsavo.faar.service.rest.privateapi.TypedPostRequest;
import com.zalsavo.faar.service.user.credentials.UserCache;
import com.zalsavo.faar.service.user.credentials.UserCredentials;
import com.dorrizo.usercontext.connector.TimeZonePreferences;
import com.dorrizo.usercontext.protocol.ContextConnectorError;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserService extends AbstractUserProvider {

    static final Logger log = LoggerFactory.getLogger(UserService.class);

    /**
     * Same instance as the store passed to the superclass, kept here because that field is
     * private.
     */
    final UserCache userCache;
    private final RestClient restClient;
    private final ApiUrlBuilder urlBuilder;
    TimeZonePreferences timeZonePreferences;
    private DeviceInfo deviceInfo;
    private TimeZoneChangeLimiter timeZoneLimiter;

    private List<String> pendingIds = new ArrayList<String>();

    public UserService(final RestClient restClient, final UserCache userStore, final ApiUrlBuilder urlBuilder,
                       UserCredentials credentials,
                       TimeZonePreferences timeZonePreferences,
                       DeviceInfo deviceInfo,
                       TimeZoneChangeLimiter timeZoneLimiter) {

        super(userStore, credentials);
        this.restClient = restClient;
        this.userCache = userStore;
        this.urlBuilder = urlBuilder;
        this.timeZonePreferences = timeZonePreferences;
        this.deviceInfo = deviceInfo;
        this.timeZoneLimiter = timeZoneLimiter;
    }

    @Override
    public final void fetchUser(final ServiceCallback<User> callback) {
        // A cached anonymous or registered user goes to the else branch, with no network call.
        if (!hasUser()) {
            // This regenerates the credentials and notifies user listeners before the registration
            // request is sent.
            final User user = createAnonymousUser();
            // Kept because the user object returned by the server receives this password before it
            // is cached.
            final String password = user.getPassword();
            String url = urlBuilder.getRegistrationUrl();

            // Runs after the user is cached: listeners are told again with the server's user, then
            // the caller gets it, then the time zone is stored.
            final ServiceCallback<User> userCallback = new ServiceCallback<User>() {

                @Override
                public final void success(User createdUser) {
                    notifyUserListeners(createdUser);
                    callback.success(createdUser);
                    timeZonePreferences.storeUserTimeZone();
                }

                @Override
                public final void failure(int code, String msg) {
                    callback.failure(code, msg);
                }
            };

            new TypedPostRequest<User>(restClient).post(url, user, User.class, new ServiceCallback<User>() {
                @Override
                public void success(User createdUser) {
                    // Copies the locally generated password onto the server's user, so the cached
                    // user holds the credentials.
                    createdUser.setPassword(password);
                    userCache.storeUser(createdUser);
                    userCallback.success(createdUser);
                }

                @Override
                public void failure(int code, String msg) {
                    // On failure nothing is cached, although the credentials were already
                    // regenerated.
                    userCallback.failure(code, msg);
                }
            });


        } else {
            // Returns the cached user synchronously.
            callback.success(getUser());
        }
    }

    @Override
    public final void unregister(final ServiceCallback<Void> callback) {
        // Checks only that some user is cached, not its role.
        if (getUser() == null) {
            callback.failure(ContextConnectorError.NOT_REGISTERED_ERROR.getErrorCode(),
                    ContextConnectorError.NOT_REGISTERED_ERROR.getErrorMessage());
            return;
        }
        new DeleteRequest(restClient).delete(urlBuilder.getUserUrl(), new ServiceCallback<Void>() {
            @Override
            public void success(Void v) {
                // Local data is cleared only after the server confirms, and state listeners run
                // before the caller's callback.
                userCache.clearUser();
                notifyStateListeners();
                callback.success(null);
            }

            @Override
            public void failure(int code, String msg) {
                // Clear user data also if the server rejected the user as unauthorized, unknown or invalid
                if (code == HttpStatus.SC_UNAUTHORIZED || code == HttpStatus.SC_NOT_FOUND || code == HttpStatus.SC_BAD_REQUEST) {
                    // The caller receives success rather than failure for 401, 404 or 400.
                    userCache.clearUser();
                    notifyStateListeners();
                    callback.success(null);
                    return;
                }

                // Any other code, such as 500, leaves the cache intact and passes the failure to
                // the caller.
                callback.failure(code, msg);
            }
        });
    }

    @Override
    public final void updateTimeZone() {
        // The stored zone may be null, in which case the comparison fails and an update is
        // attempted.
        String timezone = timeZonePreferences.getUserTimeZone();
        String newZone = deviceInfo.getTimeZone().getID();
        if (timezone != null && timezone.equals(newZone)) {
            log.debug("Same timezone no update sent to server.");
            return;
        }

        // allowChange records this attempt even when it refuses, so it must run only once per
        // update.
        if (timeZoneLimiter.allowChange()) {
            log.debug("Requesting for updating client time zone");
            pendingIds.add(newZone);
            String url = urlBuilder.getUserResourceUrl("timezone");
            // The body is null; only the timezone resource URL describes the request.
            new PostRequest(restClient).post(url, null, new ServiceCallback<Void>() {
                @Override
                public void success(Void aVoid) {
                    log.info("Updated client time zone successfully");
                    // The stored zone changes only on success, so after a failed POST the next
                    // change event tries again, subject to the limiter.
                    timeZonePreferences.storeUserTimeZone();
                }

                @Override
                public void failure(int code, String msg) {
                    log.error("Failed to update time zone: " + msg);
                }
            });
        } else {
            log.debug("Ignoring time zone update request");
        }
    }
}
