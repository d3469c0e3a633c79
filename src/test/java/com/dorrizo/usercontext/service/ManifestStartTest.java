/*
 * Checks, under Robolectric, what the manifest routes: a boot broadcast starts GimbalService,
 * which builds the process-wide registry and exposes it through its binder, and a shutdown
 * broadcast stops it. The registry's static instance is cleared by reflection first, so the
 * service has to build it. After a destroy and a new create, the holder must point at a new
 * registry rather than the one that was shut down. A second test checks that Proximity.initialize
 * starts ProximityService.
 */
package com.dorrizo.usercontext.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorrizo.stubs.StubServer;
import com.dorrizo.usercontext.core.ServiceHolder;
import com.ralrelix.proximity.Proximity;
import com.ralrelix.service.ProximityService;
import com.zalsavo.faar.service.ServiceRegistry;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * What the manifest starts: the services the code starts by action, resolved through
 * src/main/AndroidManifest.xml, and the boot receiver it declares.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestStartTest {

    /**
     * Robolectric supplies a new application for each test, and the broadcasts and started
     * services are recorded on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootStartsTheContextServiceWhichBuildsTheRegistryAndShutdownStopsIt() throws Exception {
        StubServer.start();
        // The registry keeps a private static field named instance, and setAccessible lets the
        // test read and clear it.
        Field registry = ServiceRegistry.class.getDeclaredField("instance");
        registry.setAccessible(true);
        registry.set(null, null);    // as in a new process

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so it must be idled before the receiver's
        // startService call is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // The started intent names an action, and resolving it through the package manager proves
        // that the manifest maps that action to GimbalService.
        assertEquals(GimbalService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);

        // create() runs onCreate, and the assertions that follow require it to have filled the
        // registry instance.
        ServiceController<GimbalService> controller = Robolectric.buildService(GimbalService.class, started).create();
        GimbalService service = controller.get();
        assertNotNull(registry.get(null));
        assertSame(registry.get(null), ServiceHolder.services);
        // onBind returns the service's LocalBinder, which hands out the same user manager the
        // shared registry holds.
        GimbalService.LocalBinder binder = (GimbalService.LocalBinder) service.onBind(started);
        assertSame(ServiceHolder.services.getUserManager(), binder.getUserManager());

        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping is matched by action, because the service was started by action rather than by
        // class.
        assertEquals(started.getAction(), shadowOf(app).getNextStoppedService().getAction());
        // The stopped registry is kept so the final assertion can tell it apart from the one built
        // afterwards.
        Object stopped = registry.get(null);
        controller.destroy();    // shuts the registry down; Android may create the service again
        // A second service instance runs a full create and destroy. ServiceHolder must then hold a
        // newly built registry, not the shut-down one.
        Robolectric.buildService(GimbalService.class, started).create().destroy();
        assertNotNull(ServiceHolder.services);
        assertNotSame(stopped, ServiceHolder.services);
    }

    @Test
    public void proximityInitializeStartsTheProximityService() {
        // Proximity.initialize starts its service by action, and resolving that action must lead
        // to ProximityService.
        Proximity.initialize(app, "app-1", "secret-1");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ProximityService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
    }
}
