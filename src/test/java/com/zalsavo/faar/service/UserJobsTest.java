package com.zalsavo.faar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;

import com.dorrizo.stubs.StubServer;
import com.dorrizo.usercontext.connector.TimeZonePreferences;
import com.dorrizo.usercontext.connector2.ConnectorPermissionListeners;
import com.dorrizo.usercontext.protocol.ApplicationCredentials;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.util.ConnectorStatusMapper;
import com.zalsavo.faar.lifecycle.BlockingCallback;
import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.protocol.UserApplication;
import com.zalsavo.faar.service.events.EventLog;
import com.zalsavo.faar.service.rest.BaseRestRequest;
import com.zalsavo.faar.service.rest.HttpUploader;
import com.zalsavo.faar.service.rest.privateapi.AuthenticatedHttpClient;
import com.zalsavo.faar.service.rest.privateapi.GetRequest;
import com.zalsavo.faar.service.rest.privateapi.RestClientFactory;
import com.zalsavo.faar.service.rest.privateapi.RestTemplateClientFactory;
import com.zalsavo.faar.service.rest.privateapi.UserAgentBuilder;
import com.zalsavo.faar.service.user.TimeZoneChangeBroadcastReceiver;
import com.zalsavo.faar.service.user.TimeZoneChangeLimiter;
import com.zalsavo.faar.service.user.UserService;
import com.zalsavo.faar.service.user.application.ApplicationStatus;
import com.zalsavo.faar.service.user.application.InvalidApplicationCache;
import com.zalsavo.faar.service.user.application.UserApplicationCache;
import com.zalsavo.faar.service.user.application.UserApplicationManager;
import com.zalsavo.faar.service.user.credentials.UserCache;
import com.zalsavo.faar.service.user.credentials.UserCredentials;
import com.zalsavo.faar.service.util.TimeProvider;
import com.zalsavo.faar.service.util.UserContextProperties;
import com.zalsavo.faar.service.util.url.BaseUrlResolver;

import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user jobs against the stand-in server, on the services built as ServiceRegistry builds them
 * in server mode.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    private Context context;
    private UserContextProperties properties;
    private UserCache userCache;
    private TimeZonePreferences timeZones;
    private AuthenticatedHttpClient httpClient;
    private ApiUrlBuilder urls;
    private UserService users;
    private UserApplicationManager applications;
    private int stateChanges;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void buildServices() {
        context = RuntimeEnvironment.getApplication();
        properties = new UserContextProperties(context);
        build(properties.getBaseServiceUrl());
    }

    private void build(String baseServiceUrl) {
        userCache = new UserCache(context);
        UserCredentials credentials = new UserCredentials(userCache, UUID.randomUUID().toString(),
                properties.getUserCredentialEmailDomain());
        UserAgentBuilder userAgent = new UserAgentBuilder(context);
        httpClient = new AuthenticatedHttpClient(new BaseUrlResolver(baseServiceUrl).getSecureBaseUrl(), credentials);
        RestClientFactory rest = new RestTemplateClientFactory(httpClient.getClient(), userAgent);
        urls = new ApiUrlBuilder(baseServiceUrl);
        timeZones = new TimeZonePreferences(context, new TimeProvider());
        users = new UserService(rest.getRestClient(), userCache, urls, credentials, timeZones, new TimeProvider(),
                new TimeZoneChangeLimiter(timeZones, new TimeProvider()));
        users.addUserListener(httpClient);
        urls.setUserProvider(users);
        userAgent.setUserProcessor(users);
        users.addStateListener(() -> stateChanges++);
        applications = new UserApplicationManager(users, new UserApplicationCache(context),
                new InvalidApplicationCache(context), rest.getRestClient(), urls, null,
                new ConnectorPermissionListeners(), timeZones, new GetRequest<UserApplication>(rest.getRestClient()));
        users.addUserListener(applications);
    }

    /** The direct (custom opt-in) enable path: register the user, register the app, connect. */
    private User enable() throws Exception {
        BlockingCallback<User> user = new BlockingCallback<User>();
        users.fetchUser(user);
        User registered = user.awaitResult();
        ApplicationCredentials credentials = new ApplicationCredentials();
        credentials.setApiKey(properties.getApiKey());
        credentials.setPackageName(context.getPackageName());
        credentials.setCustomOptIn(true);
        BlockingCallback<UserApplication> application = new BlockingCallback<UserApplication>();
        applications.register(credentials, application);
        application.awaitResult();
        applications.connect();
        return registered;
    }

    @Test
    public void enableRegistersTheUserAndTheApplication() throws Exception {
        User user = enable();
        JSONObject held = new JSONObject(StubServer.user(user.getEmail()));
        assertEquals(user.getId().longValue(), held.getLong("id"));
        assertEquals(user.getId(), userCache.getUser().getId());
        assertEquals(properties.getApiKey(), held.getJSONArray("applications").getJSONObject(0).getString("api_key"));
        assertNotNull(applications.getOrganizationId());
        assertTrue(context.getSharedPreferences("RelaspherePref", 0)
                .getBoolean(TimeZonePreferences.SDK_ENABLED_USING_CUSTOM_OPT_IN, false));
    }

    @Test
    public void statusFollowsTheUserAndTheApplication() throws Exception {
        ConnectorStatusMapper status = new ConnectorStatusMapper(applications);
        assertEquals(ContextConnectorError.NOT_REGISTERED_ERROR.getErrorCode(), status.getStatus().getStatusCode());
        BlockingCallback<User> user = new BlockingCallback<User>();
        users.fetchUser(user);
        user.awaitResult();
        assertEquals(ApplicationStatus.USER_NOT_REGISTERED, applications.getStatus());
        assertFalse(status.isUserEnabled());
        enable();
        assertEquals(ContextConnectorError.ENABLED.getErrorCode(), status.getStatus().getStatusCode());
        assertTrue(status.isUserEnabled());
    }

    @Test
    public void deleteAllUserDataRemovesTheUserHereAndOnTheServer() throws Exception {
        User user = enable();
        BlockingCallback<Void> deleted = new BlockingCallback<Void>();
        users.unregister(deleted);
        deleted.awaitResult();
        assertNull(StubServer.user(user.getEmail()));
        assertNull(userCache.getUser());
        assertEquals(ApplicationStatus.USER_DOES_NOT_EXIST, applications.getStatus());
        assertEquals(1, stateChanges);

        // A user the server no longer knows (401) is cleared all the same.
        userCache.storeUser(user);
        BlockingCallback<Void> again = new BlockingCallback<Void>();
        users.unregister(again);
        again.awaitResult();
        assertNull(userCache.getUser());
        assertEquals(2, stateChanges);
    }

    @Test
    public void timeZoneChangeIsSentToTheServer() throws Exception {
        User user = enable();
        TimeZone before = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            new TimeZoneChangeBroadcastReceiver(users).onReceive(context, new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            for (int i = 0; i < 100 && !"Asia/Tokyo".equals(timeZones.getUserTimeZone()); i++) {
                Thread.sleep(50);
            }
        } finally {
            TimeZone.setDefault(before);
        }
        assertEquals("Asia/Tokyo", timeZones.getUserTimeZone());
        assertEquals("Asia/Tokyo", new JSONObject(StubServer.user(user.getEmail())).getString("time_zone"));
    }

    @Test
    public void registrationErrorsLeaveNoUser() throws Exception {
        BlockingCallback<Void> noUser = new BlockingCallback<Void>();
        users.unregister(noUser);
        assertFailure(noUser, ContextConnectorError.NOT_REGISTERED_ERROR.getErrorCode());

        build("http://127.0.0.1:1/faar");
        BlockingCallback<User> unreachable = new BlockingCallback<User>();
        users.fetchUser(unreachable);
        assertFailure(unreachable, BaseRestRequest.NETWORK_ERROR);
        assertNull(userCache.getUser());
    }

    @Test
    public void analyticsEventsAreUploadedForTheUser() throws Exception {
        User user = enable();
        EventLog eventLog = new EventLog("eventlog.log", context, new HttpUploader(httpClient.getClient()));
        eventLog.store("{\"type\":\"APP_EVENT\"}");
        BlockingCallback<String> upload = new BlockingCallback<String>();
        eventLog.fetch(urls.buildUrl("analytics", "clientlogfile", "?user_id=") + user.getId(), upload);
        assertNotNull(upload.awaitResult());
        JSONObject held = new JSONObject(StubServer.user(user.getEmail()));
        assertEquals("APP_EVENT", held.getJSONArray("events").getJSONObject(0).getString("type"));
    }

    private static void assertFailure(BlockingCallback<?> callback, int code) {
        try {
            callback.awaitResult();
            fail("expected failure " + code);
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("status code: " + code + " "));
        }
    }
}
