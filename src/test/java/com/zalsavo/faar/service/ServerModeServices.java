package com.zalsavo.faar.service;

import android.content.Context;

import com.dorrizo.stubs.StubServer;
import com.dorrizo.usercontext.connector.TimeZonePreferences;
import com.dorrizo.usercontext.connector2.ConnectorPermissionListeners;
import com.dorrizo.usercontext.content.notify.ContentBroadcaster;
import com.dorrizo.usercontext.convert.ConverterHolder;
import com.dorrizo.usercontext.core.ClientEventLogger;
import com.dorrizo.usercontext.profile.listen.ProfileListenerList;
import com.dorrizo.usercontext.protocol.ApplicationCredentials;
import com.zalsavo.faar.lifecycle.BlockingCallback;
import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.protocol.UserApplication;
import com.zalsavo.faar.service.content.ContentRecordCache;
import com.zalsavo.faar.service.content.ContentService;
import com.zalsavo.faar.service.events.EventLog;
import com.zalsavo.faar.service.profile.DefaultProfileMapper;
import com.zalsavo.faar.service.profile.ServerProfileService;
import com.zalsavo.faar.service.profile.session.ServerProfiler;
import com.zalsavo.faar.service.rest.HttpUploader;
import com.zalsavo.faar.service.rest.privateapi.AuthenticatedHttpClient;
import com.zalsavo.faar.service.rest.privateapi.GetRequest;
import com.zalsavo.faar.service.rest.privateapi.RestClientFactory;
import com.zalsavo.faar.service.rest.privateapi.RestTemplateClientFactory;
import com.zalsavo.faar.service.rest.privateapi.UserAgentBuilder;
import com.zalsavo.faar.service.rules.RulesFetcher;
import com.zalsavo.faar.service.rules.RulesUpdater;
import com.zalsavo.faar.service.user.TimeZoneChangeLimiter;
import com.zalsavo.faar.service.user.UserService;
import com.zalsavo.faar.service.user.application.InvalidApplicationCache;
import com.zalsavo.faar.service.user.application.UserApplicationCache;
import com.zalsavo.faar.service.user.application.UserApplicationManager;
import com.zalsavo.faar.service.user.credentials.UserCache;
import com.zalsavo.faar.service.user.credentials.UserCredentials;
import com.zalsavo.faar.service.util.ServicePreferences;
import com.zalsavo.faar.service.util.TimeProvider;
import com.zalsavo.faar.service.util.UserContextProperties;
import com.zalsavo.faar.service.util.url.BaseUrlResolver;
import com.zalsavo.gojira.denali.DenaliClient;
import com.zalsavo.gojira.logging.PrefLogService;
import com.zalsavo.gojira.logging.ProfileLogger;
import com.zalsavo.gojira.profile.BatteryResource;
import com.zalsavo.gojira.profile.BatteryStatus;
import com.zalsavo.gojira.profile.InstantPushCollector;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The user, REST, application, profile and content services as ServiceRegistry builds them in
 * server mode, against the stand-in server.
 */
public final class ServerModeServices {

    public final Context context = RuntimeEnvironment.getApplication();
    public final UserContextProperties properties = new UserContextProperties(context);
    public final AuthenticatedHttpClient httpClient;
    public final RestClientFactory rest;
    public final ApiUrlBuilder urls;
    public final UserService users;
    public final UserApplicationManager applications;

    public final PrefLogService profileLog;
    public final ProfileLogger profileLogger;
    public final BatteryStatus batteryStatus = new BatteryStatus();
    public final BatteryResource battery;
    public final RulesUpdater rules;
    public final ProfileListenerList profileListeners = new ProfileListenerList();
    public final ServerProfileService profiles;
    public final ServerProfiler session;

    public final ClientEventLogger analytics;
    public final ContentBroadcaster broadcaster;
    public final ContentService content;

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

        profileLog = new PrefLogService(context);
        profileLogger = new ProfileLogger(context, profileLog);
        DenaliClient denali = new DenaliClient(context);
        battery = new BatteryResource(context, profileLogger, denali);
        battery.setBatteryStatus(batteryStatus);
        rules = new RulesUpdater(context, profileLogger, new RulesFetcher(httpClient.getClient()), urls,
                profileLog);
        profiles = new ServerProfileService(rest.getRestClient(), urls, new DefaultProfileMapper(), battery, rules,
                denali, profileListeners);
        battery.setProfileService(profiles);
        InstantPushCollector instantPush = new InstantPushCollector(profileLogger, profiles);
        profiles.addCollector(instantPush);
        session = new ServerProfiler(new ServicePreferences(context, false), profiles, users);

        analytics = new ClientEventLogger(users, new TimeProvider(),
                new EventLog("eventlog.log", context, new HttpUploader(httpClient.getClient())), urls,
                context.getPackageName());
        broadcaster = new ContentBroadcaster(applications);
        analytics.setUserApplicationProcessor(applications);
        content = new ContentService(session, new ContentRecordCache(context), rest.getRestClient(), urls,
                broadcaster, new ConverterHolder((byte) 0), properties, analytics, applications);
        users.addStateListener(content);
        content.setEventListener(instantPush);
        broadcaster.initialize(applications, null);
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

    /**
     * What the stand-in server holds for the user: the object that holds the last field of the
     * path, once the server holds it (waits up to 5 s). With one field, the user itself.
     */
    public static JSONObject heldUser(User user, String... path) throws Exception {
        for (int i = 0; i < 100; i++) {
            JSONObject holder = new JSONObject(StubServer.user(user.getEmail()));
            for (int f = 0; holder != null && f < path.length - 1; f++) {
                holder = holder.optJSONObject(path[f]);
            }
            if (holder != null && holder.has(path[path.length - 1])) {
                return holder;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the server holds nothing under " + Arrays.toString(path));
    }
}
