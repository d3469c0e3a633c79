package com.zalsavo.faar.service;

import android.content.Context;

import com.dorrizo.stubs.StubServer;
import com.dorrizo.usercontext.connector.TimeZonePreferences;
import com.dorrizo.usercontext.connector2.ConnectorPermissionListeners;
import com.dorrizo.usercontext.protocol.ApplicationCredentials;
import com.zalsavo.faar.lifecycle.BlockingCallback;
import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.protocol.UserApplication;
import com.zalsavo.faar.service.rest.privateapi.AuthenticatedHttpClient;
import com.zalsavo.faar.service.rest.privateapi.GetRequest;
import com.zalsavo.faar.service.rest.privateapi.RestClientFactory;
import com.zalsavo.faar.service.rest.privateapi.RestTemplateClientFactory;
import com.zalsavo.faar.service.rest.privateapi.UserAgentBuilder;
import com.zalsavo.faar.service.user.TimeZoneChangeLimiter;
import com.zalsavo.faar.service.user.UserService;
import com.zalsavo.faar.service.user.application.InvalidApplicationCache;
import com.zalsavo.faar.service.user.application.UserApplicationCache;
import com.zalsavo.faar.service.user.application.UserApplicationManager;
import com.zalsavo.faar.service.user.credentials.UserCache;
import com.zalsavo.faar.service.user.credentials.UserCredentials;
import com.zalsavo.faar.service.util.TimeProvider;
import com.zalsavo.faar.service.util.UserContextProperties;
import com.zalsavo.faar.service.util.url.BaseUrlResolver;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The user, REST and application services as ServiceRegistry builds them in server mode, against
 * the stand-in server.
 */
public final class ServerModeServices {

    public final Context context = RuntimeEnvironment.getApplication();
    public final UserContextProperties properties = new UserContextProperties(context);
    public final AuthenticatedHttpClient httpClient;
    public final RestClientFactory rest;
    public final ApiUrlBuilder urls;
    public final UserService users;
    public final UserApplicationManager applications;

    public ServerModeServices() throws IOException {
        StubServer.start();
        UserCache userCache = new UserCache(context);
        UserCredentials credentials = new UserCredentials(userCache, UUID.randomUUID().toString(),
                properties.getUserCredentialEmailDomain());
        UserAgentBuilder userAgent = new UserAgentBuilder(context);
        httpClient = new AuthenticatedHttpClient(
                new BaseUrlResolver(properties.getBaseServiceUrl()).getSecureBaseUrl(), credentials);
        rest = new RestTemplateClientFactory(httpClient.getClient(), userAgent);
        urls = new ApiUrlBuilder(properties.getBaseServiceUrl());
        TimeZonePreferences timeZones = new TimeZonePreferences(context, new TimeProvider());
        users = new UserService(rest.getRestClient(), userCache, urls, credentials, timeZones, new TimeProvider(),
                new TimeZoneChangeLimiter(timeZones, new TimeProvider()));
        users.addUserListener(httpClient);
        urls.setUserProvider(users);
        userAgent.setUserProcessor(users);
        applications = new UserApplicationManager(users, new UserApplicationCache(context),
                new InvalidApplicationCache(context), rest.getRestClient(), urls, null,
                new ConnectorPermissionListeners(), timeZones, new GetRequest<UserApplication>(rest.getRestClient()));
        users.addUserListener(applications);
    }

    /** Registers the user and the app and enables the app (the custom opt-in path). */
    public User enable() throws Exception {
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

    /** What the stand-in server holds for the user, once it holds the field (waits up to 5 s). */
    public static JSONObject heldUser(User user, String field) throws Exception {
        for (int i = 0; i < 100; i++) {
            JSONObject held = new JSONObject(StubServer.user(user.getEmail()));
            if (held.has(field)) {
                return held;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the server holds no " + field + " for " + user.getEmail());
    }
}
