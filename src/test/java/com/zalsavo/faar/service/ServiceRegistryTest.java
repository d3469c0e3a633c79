package com.zalsavo.faar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorrizo.stubs.StubServer;
import com.dorrizo.usercontext.ContextPushNotificationsConnector;
import com.zalsavo.faar.lifecycle.BlockingCallback;
import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.beacon.BeaconMobileService;
import com.zalsavo.faar.service.content.ContentService;
import com.zalsavo.faar.service.profile.session.ServerProfiler;
import com.zalsavo.faar.service.user.AnonymousUserService;
import com.zalsavo.faar.service.user.UserService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ServiceRegistry.getInstance builds the whole service layer in "server" and in "client" mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest {

    /** Read before the main settings file, so a test can run with other settings. */
    private static final File TEST_SETTINGS = new File("target/test-classes/usercontext.properties");

    private final Context context = RuntimeEnvironment.getApplication();

    /** Drops a registry that an earlier test built on its own Application. */
    @Before
    public void forgetEarlierRegistry() throws Exception {
        Field instance = ServiceRegistry.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void dropRegistry() throws Exception {
        TEST_SETTINGS.delete();
        Field instance = ServiceRegistry.class.getDeclaredField("instance");
        instance.setAccessible(true);
        ServiceRegistry registry = (ServiceRegistry) instance.get(null);
        if (registry != null) {
            registry.shutdown();
            instance.set(null, null);
        }
    }

    @Test
    public void serverModeRegistersUsersWithTheServerAndPushSenderIdsThroughIt() throws Exception {
        StubServer.start();
        ServiceRegistry registry = ServiceRegistry.getInstance(context);
        assertTrue(registry.getUserManager() instanceof UserService);
        assertTrue(registry.getDeviceInfo() instanceof BeaconMobileService);
        assertTrue(registry.getContentStore() instanceof ContentService);
        assertTrue(registry.getProfileSource() instanceof ServerProfiler);

        BlockingCallback<User> registered = new BlockingCallback<User>();
        registry.getUserManager().fetchUser(registered);
        User user = registered.awaitResult();
        ContextPushNotificationsConnector.registerForRemoteNotification(context, "31337");
        assertEquals("31337", ServerModeServices.heldUser(user, "push", "sender_id").getString("sender_id"));
    }

    @Test
    public void clientModeMakesTheUserOnTheDevice() throws Exception {
        Properties settings = new Properties();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("usercontext.properties")) {
            settings.load(in);
        }
        settings.setProperty("client.mode", "client");
        try (FileOutputStream out = new FileOutputStream(TEST_SETTINGS)) {
            settings.store(out, null);
        }
        ServiceRegistry registry = ServiceRegistry.getInstance(context);
        assertTrue(registry.getUserManager() instanceof AnonymousUserService);
        assertFalse(registry.getDeviceInfo() instanceof BeaconMobileService);

        BlockingCallback<User> made = new BlockingCallback<User>();
        registry.getUserManager().fetchUser(made);
        assertTrue(made.awaitResult().amIAnonymous());
        assertTrue(registry.getUserManager().hasUser());
    }
}
