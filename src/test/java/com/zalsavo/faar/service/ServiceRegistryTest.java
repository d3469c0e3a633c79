/*
 * Each test builds the registry through Sdk.start, which writes the settings file and clears the
 * library's static fields. It then checks which implementations the registry returns. Sdk.reset
 * after every test shuts the registry down.
 */
package com.zalsavo.faar.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalsavo.faar.lifecycle.BlockingCallback;
import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.beacon.BeaconMobileService;
import com.zalsavo.faar.service.content.ContentService;
import com.zalsavo.faar.service.profile.session.ServerProfiler;
import com.zalsavo.faar.service.user.AnonymousUserService;
import com.zalsavo.faar.service.user.UserService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ServiceRegistry.getInstance builds the whole service layer in "server" and in "client" mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest {

    /**
     * Without this, the next test's getInstance would return the registry already built, and its
     * mode setting would have no effect.
     */
    @After
    public void reset() throws Exception {
        Sdk.reset();
    }

    @Test
    public void serverModeBuildsTheServerServices() throws Exception {
        ServiceRegistry registry = Sdk.start();
        assertTrue(registry.getUserManager() instanceof UserService);
        assertTrue(registry.getBeaconService() instanceof BeaconMobileService);
        assertTrue(registry.getContentStore() instanceof ContentService);
        assertTrue(registry.getUserSession() instanceof ServerProfiler);
    }

    @Test
    public void clientModeMakesTheUserOnTheDevice() throws Exception {
        // Sdk.prepare splits "client.mode=client" at the first '=' and writes it into the settings
        // file before the registry is built.
        ServiceRegistry registry = Sdk.start("client.mode=client");
        assertTrue(registry.getUserManager() instanceof AnonymousUserService);
        assertFalse(registry.getBeaconService() instanceof BeaconMobileService);

        // In client mode the fetched user is made on the device and is anonymous; after the fetch,
        // hasUser is true.
        BlockingCallback<User> made = new BlockingCallback<User>();
        registry.getUserManager().fetchUser(made);
        assertTrue(made.awaitResult().amIAnonymous());
        assertTrue(registry.getUserManager().hasUser());
    }
}
