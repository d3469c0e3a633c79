/*
 * Drives the core, analytics and push connectors end to end under Robolectric. Each test starts
 * the SDK with Sdk.start and enables a user with Sdk.enable. It then calls a public connector
 * method and reads back what StubServer holds for that user. Sdk.reset runs after every test.
 * Listener and status callbacks are checked through Sdk.await instead of right after the call that
 * should trigger them.
 */
package com.dorrizo.usercontext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorrizo.stubs.StubServer;
import com.dorrizo.usercontext.protocol.AnalyticEvent;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;
import com.zalsavo.faar.lifecycle.BlockingCallback;
import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.ServiceRegistry;
import com.zalsavo.faar.service.Sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The core connector's jobs, analytics logging and push sender ids through the public entry
 * points, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    private final Context context = Sdk.context();

    @After
    public void reset() throws Exception {
        Sdk.reset();
    }

    @Test
    public void enableRegistersUserAndAppAndTheStatusQueriesFollow() throws Exception {
        Sdk.start();
        ContextCoreConnector core = ContextCoreConnectorFactory.get(context);
        // Before Sdk.enable there is no user, so the connector reports that it is not registered.
        assertFalse(core.isPermissionEnabled());
        assertEquals(ContextConnectorError.NOT_REGISTERED_ERROR.getErrorCode(), core.getStatus().getStatusCode());
        List<String> detailed = new ArrayList<String>();
        ContextConnectorStatusCallback status = new ContextConnectorStatusCallback() {
            public void notInitialized() {
                detailed.add("not initialized");
            }

            public void enabled(ContextConnectorPermissions permissions) {
                detailed.add("enabled");
            }

            public void permissionDisabled(ContextConnectorPermissions permissions) {
                detailed.add("disabled");
            }
        };
        // Asked before enable, so the detailed status expected here is notInitialized, not
        // permissionDisabled.
        core.requestDetailedStatus(status);
        List<Boolean> permissions = new ArrayList<Boolean>();
        // This listener should hear true once enable succeeds.
        core.addConnectorPermissionChangeListener(Sdk.keep(permissions::add));

        User user = Sdk.enable();
        // Reads the user record that StubServer keeps under the user's email. The record must
        // carry the same id as the local user and the configured API key on its first application.
        JSONObject held = new JSONObject(StubServer.user(user.getEmail()));
        assertEquals(user.getId().longValue(), held.getLong("id"));
        assertEquals("example-api-key", held.getJSONArray("applications").getJSONObject(0).getString("api_key"));
        assertTrue(core.isPermissionEnabled());
        assertEquals(ContextConnectorError.ENABLED.getErrorCode(), core.getStatus().getStatusCode());
        // The same callback object is asked again after enable; with checkStatus below, the list
        // gets three entries.
        core.requestDetailedStatus(status);
        core.checkStatus(new StatusCallback() {
            public void enabled(ContextConnectorPermissions permissions) {
                detailed.add("checked enabled");
            }

            public void disabled(int errorCode, String errorMessage) {
                detailed.add("checked disabled");
            }
        });
        // The order asserted next is the order in which the three requests were made.
        Sdk.await(() -> detailed.size() == 3);
        assertEquals("[not initialized, enabled, checked enabled]", detailed.toString());
        Sdk.await(() -> permissions.contains(Boolean.TRUE));
    }

    @Test
    public void deleteAllUserDataRemovesTheUserHereAndOnTheServer() throws Exception {
        ServiceRegistry registry = Sdk.start();
        ContextCoreConnector core = ContextCoreConnectorFactory.get(context);
        // Deleting before any user is enabled fails with GIMBAL_NOT_ENABLED instead of passing as
        // a no-op.
        assertEquals(ContextConnectorError.GIMBAL_NOT_ENABLED.getErrorCode(),
                Sdk.<Void>failure(core::deleteAllUserData));
        List<Boolean> permissions = new ArrayList<Boolean>();
        core.addConnectorPermissionChangeListener(Sdk.keep(permissions::add));
        User user = Sdk.enable();
        // Logged for the first user only; the second user's upload further down must not contain
        // it.
        ContextAnalyticsConnector.log(context, new AnalyticEvent("DELETED_USER_EVENT"));
        Sdk.<Void>result(core::deleteAllUserData);
        assertNull(StubServer.user(user.getEmail()));
        assertNull(registry.getUserManager().getUser());
        assertFalse(core.isPermissionEnabled());
        // The listener hears true on enable and then false on deletion.
        Sdk.await(() -> permissions.size() == 2);
        assertEquals("[true, false]", permissions.toString());

        // A second enable after deletion makes a new user, whose uploaded log must hold only
        // NEXT_USER_EVENT and not the deleted user's event.
        User next = Sdk.enable();
        ContextAnalyticsConnector.log(context, new AnalyticEvent("NEXT_USER_EVENT"));
        BlockingCallback<String> upload = new BlockingCallback<String>();
        // The upload is awaited before the server's events record is read.
        registry.getAnalyticsProcessor().fetchLogFileUrl(upload);
        upload.awaitResult();
        JSONArray events = Sdk.held(next, "events").getJSONArray("events");
        assertEquals(1, events.length());
        assertEquals("NEXT_USER_EVENT", events.getJSONObject(0).getString("type"));
    }

    @Test
    public void enableFailsAndLeavesNoUserWhenTheServerIsUnreachable() throws Exception {
        // Nothing is expected to listen on port 1 of the loopback address, so requests to the
        // service fail.
        Sdk.start("service.base.url=http://127.0.0.1:1/faar");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Sdk.<Void>failure(cb -> ContextCoreConnectorFactory.get(activity).enable(activity, cb));
        // A failed enable must leave the user manager without a user.
        assertNull(ServiceRegistry.getInstance(context).getUserManager().getUser());
    }

    @Test
    public void timeZoneChangeIsSentToTheServer() throws Exception {
        Sdk.start();
        User user = Sdk.enable();
        TimeZone before = TimeZone.getDefault();
        // The default time zone is process-wide, so it is restored in finally whether or not the
        // assertion passes.
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            // The broadcast is what reports the change; after it, the server's time_zone record
            // must hold the new zone ID.
            context.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            assertEquals("Asia/Tokyo", Sdk.held(user, "time_zone").getString("time_zone"));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void analyticsEventsAndPushSenderIdsReachTheServer() throws Exception {
        ServiceRegistry registry = Sdk.start();
        User user = Sdk.enable();
        AnalyticEvent event = new AnalyticEvent("APP_EVENT");
        event.addAttribute("screen", "home");
        ContextAnalyticsConnector.log(context, event);
        BlockingCallback<String> upload = new BlockingCallback<String>();
        registry.getAnalyticsProcessor().fetchLogFileUrl(upload);
        upload.awaitResult();
        assertEquals("APP_EVENT", Sdk.held(user, "events").getJSONArray("events").getJSONObject(0).getString("type"));

        // The server record must echo this sender id and also carry a non-empty registration id.
        ContextPushNotificationsConnector.registerForRemoteNotification(context, "31337");
        JSONObject push = Sdk.held(user, "push", "sender_id");
        assertEquals("31337", push.getString("sender_id"));
        assertFalse(push.getString("registration_id").isEmpty());
    }

    @Test
    public void setCurrentActivityAsksForWhatLocationLacks() throws Exception {
        Sdk.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both location permissions are denied, and only fine location is expected in the
        // permission request that setCurrentActivity makes.
        shadowOf(Sdk.context()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ContextCoreConnectorFactory.get(context).setCurrentActivity(activity);
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
