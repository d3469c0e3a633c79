/*
 * Drives the Proximity SDK through its public API against StubServer, with Bluetooth scan results
 * delivered by calling the LE scan callbacks that Robolectric's Bluetooth shadow records. Each
 * test first clears the SDK's static singletons and then calls startService, which initializes the
 * SDK, waits for serviceStarted and returns the receiver uuid. Scans carry beacon advertisements
 * built from an index, and the tests check what the visit listener hears and what StubServer
 * stores. The SDK works on its own threads, so every check polls through await, which idles the
 * main looper between tries, and the time-based steps move Robolectric's clock forward.
 */
package com.ralrelix.proximity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorrizo.stubs.StubServer;
import com.drasano.gimbalproximity.core.config.ProximityConfigurationManager;
import com.drasano.gimbalproximity.core.location.googleplayservices.LocationClientFacadeImpl;
import com.drasano.gimbalproximity.core.oauth.ProximityOAuthWebActivity;
import com.drasano.gimbalproximity.core.oauth.SingletonHolder;
import com.drasano.gimbalproximity.core.service.ServiceLocator;
import com.drasano.gimbalproximity.core.session.SessionManager;
import com.drasano.gimbalproximity.core.sighting.SightingResolver;
import com.drasano.gimbalproximity.core.state.ContextHolder;
import com.drasano.gimbalproximity.core.state.SetupState;
import com.drasano.gimbalproximity.core.store.CredentialStore;
import com.drasano.gimbalproximity.core.store.PayloadStore;
import com.drasano.gimbalproximity.core.store.TransmitterCache;
import com.ralrelix.service.ProcessorFactoryImpl;
import com.ralrelix.service.ProximityService;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The proximity jobs through the public API, against the stand-in server, with scan results
 * delivered through Robolectric's Bluetooth shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class ProximityJobsTest {

    /**
     * The service UUID that advertisement() writes into every fake beacon record.
     */
    private static final String BEACON_UUID = "960c45a6-244c-11e2-b299-00a0c60077ad";

    private Application app;
    private ShadowBluetoothAdapter bluetooth;

    @BeforeClass
    public static void startServer() throws Exception {
        // StubServer is started once for the whole class, while the SDK state is reset before each
        // test.
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // The singletons are dropped before the new application is used, so no state from the last
        // test's application is carried over.
        dropSingletons();
        app = RuntimeEnvironment.getApplication();
        // Both scan and location permissions are granted, and the device is given LE support with
        // an enabled adapter, so startService passes its checks.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        bluetooth = shadowOf(adapter);
        // Registers ProximityService's component for bindService calls, with a null binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ProximityService.class), null);
    }

    @Test
    public void startServiceRegistersTheReceiverAndScans() throws Exception {
        String uuid = startService();
        // StubServer records the receiver under its uuid, along with the app id passed to
        // initialize.
        JSONObject receiver = new JSONObject(StubServer.receiver(uuid));
        assertEquals("app-1", receiver.getString("app_id"));
        assertEquals(uuid, Proximity.currentAppInfo().getReceiverId());
        // A registered LE scan callback means scanning has started.
        await(() -> !bluetooth.getLeScanCallbacks().isEmpty());
    }

    @Test
    public void startServiceReportsWhyItCannotStart() throws Exception {
        Listener listener = new Listener();
        Proximity.startService(listener);
        // Without initialize, the start fails with PROXIMITY_APP_NOT_INITIALIZED and no app info
        // exists.
        assertEquals(ProximityError.PROXIMITY_APP_NOT_INITIALIZED.getCode(), listener.failure);
        assertNull(Proximity.currentAppInfo());

        Proximity.initialize(app, "app-1", "secret-1");
        ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().disable();
        Proximity.startService(listener);
        // Once initialized, a disabled adapter is reported as PROXIMITY_BLUETOOTH_IS_OFF.
        assertEquals(ProximityError.PROXIMITY_BLUETOOTH_IS_OFF.getCode(), listener.failure);

        bluetooth.setEnabled(true);
        // With the adapter back on but LE support removed, the start fails with
        // PROXIMITY_BLE_SUPPORT_NOT_AVAILABLE.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        Proximity.startService(listener);
        assertEquals(ProximityError.PROXIMITY_BLE_SUPPORT_NOT_AVAILABLE.getCode(), listener.failure);
        // None of the three calls reached serviceStarted.
        assertFalse(listener.started.await(0, TimeUnit.SECONDS));
    }

    @Test
    public void stopServiceStopsScanning() throws Exception {
        startService();
        await(() -> !bluetooth.getLeScanCallbacks().isEmpty());
        // The callback is kept so a result can be delivered after scanning stops.
        BluetoothAdapter.LeScanCallback scanner = bluetooth.getLeScanCallbacks().iterator().next();
        Proximity.stopService();
        await(() -> bluetooth.getLeScanCallbacks().isEmpty());
        scanner.onLeScan(null, -50, advertisement(1));   // a result the radio delivers late
        // The wait is real time, long enough for the SDK's scan cycle to pass after the late
        // result.
        Thread.sleep(1200);
        assertTrue("no scan after a full scan cycle", bluetooth.getLeScanCallbacks().isEmpty());
    }

    @Test
    public void visitManagerReportsArrivalSightingAndDeparture() throws Exception {
        startService();
        StubServer.putTransmitter(payload(7), "tx-7", "Front door", "owner-1");
        // The background departure interval is set to 1 s, so the departure comes soon after the
        // sightings stop.
        List<String> events = visitEvents(ProximityOptions.VisitOptionBackgroundDepartureIntervalInSecondsKey, 1);
        scan(-60, 7);
        await(() -> events.size() == 1);
        scan(-70, 7);
        await(() -> events.size() == 2);
        departAfterOneSecond();
        await(() -> events.size() == 3);
        // Trace: the first sighting at -60 gives the arrival. The second at -70 is reported as a
        // sighting with rssi -65, the mean of -60 and -70. After one quiet second the departure
        // follows.
        assertEquals(java.util.Arrays.asList("arrive Front door", "sighting Front door -65", "depart Front door"), events);
    }

    @Test
    public void optimizeWithApplicationLifecycleSwitchesToTheForegroundDepartureIntervalWhateverTheBackgroundOne() throws Exception {
        startService();
        StubServer.putTransmitter(payload(8), "tx-8", "Till", "owner-1");
        List<String> events = visitEvents(ProximityOptions.VisitOptionForegroundDepartureIntervalInSecondsKey, 1);
        Proximity.optimizeWithApplicationLifecycle(app);
        // A started activity puts the app in the foreground for the lifecycle tracking just
        // enabled.
        Robolectric.buildActivity(Activity.class).setup();
        ProximityOptions background = new ProximityOptions();    // applies only in the background
        background.setOption(ProximityOptions.VisitOptionBackgroundDepartureIntervalInSecondsKey, 900);
        // Restarting with only a 900 s background interval must not delay the departure while the
        // app is in the foreground.
        visits.startWithOptions(background);
        scan(-60, 8);
        await(() -> events.size() == 1);
        departAfterOneSecond();
        await(() -> events.size() == 2);
        // The departure comes after about one second, which shows the 1 s foreground interval is
        // used.
        assertEquals("depart Till", events.get(1));
    }

    @Test
    public void aRestartedVisitManagerHearsTheArrivalBeforeSightings() throws Exception {
        startService();
        StubServer.putTransmitter(payload(11), "tx-11", "Shelf", "owner-1");
        // A 300 s interval keeps the visit from ending by itself during the test.
        List<String> events = visitEvents(ProximityOptions.VisitOptionBackgroundDepartureIntervalInSecondsKey, 300);
        scan(-60, 11);
        await(() -> events.size() == 1);
        visits.stop();
        scan(-60, 11);                                // resolved while the manager is stopped
        // The pause lets the SDK process the sighting while the manager is stopped.
        Thread.sleep(300);
        visits.start();
        scan(-60, 11);
        await(() -> events.size() == 2);
        // After start, the first sighting gives the listener a second arrival, not a plain
        // sighting.
        assertEquals(java.util.Arrays.asList("arrive Shelf", "arrive Shelf"), events);
    }

    @Test
    public void stoppingOneVisitManagerLeavesAnotherStartedOneHearingVisits() throws Exception {
        startService();
        StubServer.putTransmitter(payload(13), "tx-13", "Desk", "owner-1");
        visitEvents(ProximityOptions.VisitOptionBackgroundDepartureIntervalInSecondsKey, 1);
        // The first manager's events are not kept. Only the second manager's list is checked.
        VisitManager first = visits;
        List<String> events = visitEvents(ProximityOptions.VisitOptionBackgroundDepartureIntervalInSecondsKey, 1);
        first.stop();
        first.stop();                                 // stopping a stopped manager changes nothing
        scan(-55, 13);
        await(() -> events.size() == 1);
        departAfterOneSecond();
        await(() -> events.size() == 2);
        // The second manager still hears the whole visit after the first one stops.
        assertEquals(java.util.Arrays.asList("arrive Desk", "depart Desk"), events);
    }

    @Test
    public void sightingsAreUploadedWithTheDeviceLocationAndAfterARestart() throws Exception {
        String uuid = startService();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(37.5);
        fix.setLongitude(-122.25);
        fix.setAccuracy(12f);
        fix.setTime(1_000_000L);
        // The fix carries the current elapsed realtime of Robolectric's clock, so its age is
        // measured from now.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        scan(-55, 9);
        await(() -> new JSONObject(StubServer.receiver(uuid)).getJSONArray("sightings").length() == 1);
        JSONObject sighting = new JSONObject(StubServer.receiver(uuid)).getJSONArray("sightings").getJSONObject(0);
        assertEquals(payload(9), sighting.getString("payload"));
        assertEquals(-55, sighting.getInt("rssi"));
        // The fix's latitude, longitude, accuracy and time, plus the default time zone id, are
        // sent as strings with the sighting.
        assertEquals("37.5 -122.25 12.0 1000000 " + TimeZone.getDefault().getID(), sighting.getString("latitude")
                + " " + sighting.getString("longitude") + " " + sighting.getString("accuracy") + " "
                + sighting.getString("fix_time") + " " + sighting.getString("timezone"));

        Proximity.stopService();
        await(() -> bluetooth.getLeScanCallbacks().isEmpty());
        startService();
        scan(-55, 12);
        // A second sighting after a stop and restart is uploaded to the same receiver, so the
        // count reaches 2.
        await(() -> new JSONObject(StubServer.receiver(uuid)).getJSONArray("sightings").length() == 2);
    }

    @Test
    public void configurationAlarmRefreshesRemoteConfiguration() throws Exception {
        String uuid = startService();
        // StubServer will now answer the configuration request with 120 as the sighting upload
        // interval.
        StubServer.putConfiguration(uuid, 120);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The configuration alarm repeats once a day.
        assertEquals(TimeUnit.DAYS.toMillis(1), alarm.interval);
        // Sending the alarm's PendingIntent does what the alarm would do when it fires.
        alarm.operation.send();
        await(() -> Integer.valueOf(120).equals(ProximityConfigurationManager.getInstance()
                .getConfiguration("proximity-sightings-upload-interval", Integer.class)));
    }

    @Test
    public void oauthCodeFromTheAuthorizationPageRegistersTheUser() throws Exception {
        String uuid = startService();
        // startService opened the authorization activity, and its intent is used to build that
        // activity here.
        Intent started = shadowOf(app).getNextStartedActivity();
        ProximityOAuthWebActivity activity = Robolectric.buildActivity(ProximityOAuthWebActivity.class, started).setup().get();
        // The page is the first child of the activity's content view.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String callbackUrl = new CredentialStore(app).getCallbackUrl();
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("client_id=app-1"));

        // Loading the callback URL with the code that StubServer issues stands in for the page
        // redirecting after the user approves.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callbackUrl + "?code=" + StubServer.authorize(uuid));
        await(() -> new CredentialStore(app).getUserIdentifier() != null);
        JSONObject users = new JSONObject(StubServer.receiver(uuid)).getJSONObject("users");
        // The user id stored locally is the one StubServer registered for the receiver.
        assertEquals(users.getString(users.keys().next()), new CredentialStore(app).getUserIdentifier());
        assertTrue(activity.isFinishing());
    }

    // ---- helpers ----

    private static final class Listener implements ProximityListener {
        final CountDownLatch started = new CountDownLatch(1);
        /**
         * volatile, since startServiceFailed may be called from an SDK thread while the test reads
         * the value.
         */
        volatile int failure;

        @Override
        public void serviceStarted() {
            started.countDown();
        }

        @Override
        public void startServiceFailed(int errorCode, String message) {
            failure = errorCode;
        }
    }

    /** Initializes, starts the service and waits for serviceStarted; returns the receiver uuid. */
    private String startService() throws Exception {
        // initialize must come before startService, otherwise the start fails as the second test
        // shows.
        Proximity.initialize(app, "app-1", "secret-1");
        Listener listener = new Listener();
        Proximity.startService(listener);
        await(() -> listener.started.getCount() == 0);
        return new CredentialStore(app).getUuid();
    }

    /**
     * The manager last created by visitEvents, which the tests stop, restart or restart with new
     * options.
     */
    private VisitManager visits;

    private List<String> visitEvents(String intervalOption, int seconds) {
        // A copy-on-write list, because the listener adds from SDK threads while await reads the
        // size from the test thread.
        final List<String> events = new CopyOnWriteArrayList<String>();
        visits = ProximityFactory.getInstance().createVisitManager();
        visits.setVisitListener(new VisitListener() {
            @Override
            public void receivedSighting(Visit visit, Date timeStamp, Integer rssi) {
                events.add("sighting " + visit.getTransmitter().getName() + " " + rssi);
            }

            @Override
            public void didArrive(Visit visit) {
                events.add("arrive " + visit.getTransmitter().getName());
            }

            @Override
            public void didDepart(Visit visit) {
                events.add("depart " + visit.getTransmitter().getName());
            }
        });
        // The listener is set before startWithOptions, so the first arrival is not missed.
        ProximityOptions options = new ProximityOptions();
        options.setOption(intervalOption, seconds);
        visits.startWithOptions(options);
        return events;
    }

    /** Lets a second pass, then the departure check's five second period. */
    private static void departAfterOneSecond() throws InterruptedException {
        // The sleep is in real time, just past the 1 s departure interval. advanceBy then moves
        // Robolectric's clock 6 s, one second beyond the 5 s period.
        Thread.sleep(1100);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
    }

    /** The 11-byte beacon identifier n, n+1, ... as the hex payload the SDK sends. */
    private static String payload(int n) {
        // For example, n = 7 gives bytes 07 to 11, which is "0708090A0B0C0D0E0F1011", 22 hex
        // characters.
        StringBuilder hex = new StringBuilder();
        for (byte b : identifier(n)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static byte[] identifier(int n) {
        byte[] id = new byte[11];
        for (int i = 0; i < id.length; i++) {
            // The cast keeps the low 8 bits, so n + i above 127 wraps around.
            id[i] = (byte) (n + i);
        }
        return id;
    }

    private void scan(int rssi, int n) throws Exception {
        // Waits until scanning has a callback, then delivers the result to the first one.
        await(() -> !bluetooth.getLeScanCallbacks().isEmpty());
        bluetooth.getLeScanCallbacks().iterator().next().onLeScan(null, rssi, advertisement(n));
    }

    /** An advertisement of beacon n: its service UUID, then manufacturer data with the identifier. */
    private static byte[] advertisement(int n) {
        UUID service = UUID.fromString(BEACON_UUID);
        // 33 bytes: 2 header bytes plus 16 UUID bytes, then 2 header bytes plus 2 data bytes plus
        // the 11-byte identifier.
        ByteBuffer record = ByteBuffer.allocate(33);
        // The length byte counts the type and the data: 17 is 1 + 16. Type 0x07 is the standard
        // advertising-data type for a complete list of 128-bit service UUIDs.
        record.put((byte) 17).put((byte) 0x07).putLong(service.getMostSignificantBits()).putLong(service.getLeastSignificantBits());
        // 14 is 1 + 2 + 11. Type 0xFF is manufacturer-specific data, and two fixed bytes come
        // before the identifier.
        record.put((byte) 14).put((byte) 0xFF).put((byte) 0x8C).put((byte) 0x00).put(identifier(n));
        return record.array();
    }

    /**
     * Unlike a plain supplier, holds may throw, so conditions can parse JSON from StubServer.
     */
    private interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds; the SDK works on threads of its own. */
    private static void await(Condition condition) throws Exception {
        // The deadline is 10 s of wall time, and each try is 20 ms apart.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling the main looper runs callbacks the SDK has posted there.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * The SDK keeps process-wide singletons, while Robolectric gives each test a new application:
     * those of the last test are dropped (its scan loop stopped) so that each test starts as a new
     * process would.
     */
    private static void dropSingletons() throws Exception {
        ProcessorFactoryImpl factory = (ProcessorFactoryImpl) field(ProcessorFactoryImpl.class, "instance").get(null);
        // The old factory's scanning is stopped before its reference is dropped, otherwise its
        // loop would go on in the next test.
        if (factory != null) {
            factory.getScanController().stopScan();
        }
        for (Class<?> type : new Class<?>[] {ContextHolder.class, SessionManager.class, ProcessorFactoryImpl.class,
                ServiceLocator.class, SightingResolver.class, ProximityConfigurationManager.class,
                PayloadStore.class, TransmitterCache.class, SingletonHolder.class, LocationClientFacadeImpl.class}) {
            // Each of these classes keeps a static field named instance, and clearing it makes the
            // SDK build a new one.
            field(type, "instance").set(null, null);
        }
        // Setup state goes back to NotInitialized, as in a new process, so initialize is required
        // again.
        field(SetupState.class, "state").set(null, SetupState.NotInitialized);
    }

    /**
     * Looks up a declared field, private ones included, and makes it accessible for static get and
     * set.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
