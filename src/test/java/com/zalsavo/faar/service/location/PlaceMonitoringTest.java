package com.zalsavo.faar.service.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.dorrizo.stubs.StubServer;
import com.dorrizo.usercontext.ContextPlaceMonitoringFilter;
import com.dorrizo.usercontext.convert.PlaceConverter;
import com.dorrizo.usercontext.convert.privateplace.PlaceEventConverter;
import com.dorrizo.usercontext.convert.privateplace.PrivatePlaceConverter;
import com.dorrizo.usercontext.core.ClientEventLogger;
import com.dorrizo.usercontext.placemonitor.PlaceMonitoringFilters;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceEventList;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceEventObserver;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceListenerList;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceObserver;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.protocol.PlaceEvent;
import com.fenrirel.sdk.control.LocationTracker;
import com.zalsavo.faar.lifecycle.BlockingCallback;
import com.zalsavo.faar.protocol.GeoFenceCircle;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.NoopRestClient;
import com.zalsavo.faar.service.ServerModeServices;
import com.zalsavo.faar.service.beacon.BeaconDao;
import com.zalsavo.faar.service.beacon.BeaconMobileService;
import com.zalsavo.faar.service.cache.privateapi.LongValueStore;
import com.zalsavo.faar.service.events.EventLog;
import com.zalsavo.faar.service.geofence.GeofenceApiClientRegistrar;
import com.zalsavo.faar.service.geofence.GeofenceDao;
import com.zalsavo.faar.service.geofence.GeofenceMobileService;
import com.zalsavo.faar.service.geofence.activity.recognition.ActivityRecognitionDao;
import com.zalsavo.faar.service.geofence.activity.recognition.ActivityRecognitionService;
import com.zalsavo.faar.service.geofence.activity.recognition.RecognitionSyncAgent;
import com.zalsavo.faar.service.health.HealthMonitor;
import com.zalsavo.faar.service.location.client.ServerLocationClient;
import com.zalsavo.faar.service.location.detection.DetectionForwarder;
import com.zalsavo.faar.service.location.geofence.ActiveGeofenceRetriever;
import com.zalsavo.faar.service.location.power.BatteryConsumption;
import com.zalsavo.faar.service.location.sensors.LocationState;
import com.zalsavo.faar.service.privateplace.PrivatePlaceService;
import com.zalsavo.faar.service.privateplace.PrivatePlaceServiceFactory;
import com.zalsavo.faar.service.rest.HttpUploader;
import com.zalsavo.faar.service.rest.privateapi.GetRequest;
import com.zalsavo.faar.service.rest.privateapi.RestClientFactory;
import com.zalsavo.faar.service.user.UserService;
import com.zalsavo.faar.service.util.ServicePreferences;
import com.zalsavo.faar.service.util.TimeProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The place monitoring jobs on the services built and wired as ServiceRegistry builds them in
 * server mode (steps 4-21 and 25), against the stand-in server, which holds one organization
 * place: "Office", 100 m around 52.52, 13.40.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceMonitoringTest {

    private static final double LAT = 52.52;
    private static final double LNG = 13.40;
    private static final double AWAY = 52.60;

    private ServerModeServices services;
    private Context context;
    private GeofenceMobileService geofences;
    private BeaconMobileService beacons;
    private PlaceEventList placeEvents;
    private PlaceListenerList placeListeners;
    private PlaceMonitoringFilters filters;
    private LocationService locationService;
    private LocationMonitor monitor;
    private ServerLocationClient switches;
    private final List<PlaceEvent> heard = new ArrayList<PlaceEvent>();

    @BeforeClass
    public static void putPlace() throws Exception {
        StubServer.start();
        StubServer.putPlace("{\"id\":7,\"name\":\"Office\",\"organization_id\":3,"
                + "\"geo_fence_circle\":{\"location\":{\"latitude\":52.52,\"longitude\":13.40},\"radius\":100}}");
    }

    @Before
    public void build() throws Exception {
        services = new ServerModeServices();
        context = services.context;
        UserService users = services.users;
        RestClientFactory rest = services.rest;
        ClientEventLogger analytics = new ClientEventLogger(users, new TimeProvider(),
                new EventLog("eventlog.log", context, new HttpUploader(services.httpClient.getClient())),
                services.urls, context.getPackageName());
        placeEvents = new PlaceEventList();
        placeListeners = new PlaceListenerList();

        geofences = new GeofenceMobileService(services.urls, new GeofenceDao(context),
                new GeofenceApiClientRegistrar(context), new ActiveGeofenceRetriever(),
                new GetRequest<OrganizationPlace[]>(rest.getRestClient()), new LongValueStore(context),
                new TimeProvider());
        users.addUserListener(geofences);
        beacons = new BeaconMobileService(new BeaconDao(context), users, placeListeners, new NoopRestClient());
        users.addUserListener(beacons);
        PlaceEventConverter converter = new PlaceEventConverter(geofences, beacons, new PlaceConverter(),
                new PrivatePlaceConverter());
        PrivatePlaceService privatePlaces = new PrivatePlaceServiceFactory(context, beacons, rest.getRestClient(),
                users, analytics, placeEvents, converter).create(services.properties.getClientMode());
        ActivityRecognitionService recognizer = new ActivityRecognitionService(new ActivityRecognitionDao(context),
                analytics, placeEvents, converter);
        users.addUserListener(recognizer);
        HealthMonitor health = new HealthMonitor(new LocationState(context));
        filters = new PlaceMonitoringFilters(new PlaceConverter());
        locationService = new LocationService(context, services.properties, users, privatePlaces, recognizer,
                beacons, geofences, health, filters);
        monitor = locationService.createLocationMonitor(context, locationService);
        locationService.start();
        switches = new ServerLocationClient(new ServicePreferences(context, false), monitor, geofences, health,
                services.properties);
        geofences.setLocationClient(switches);
        beacons.setLocationClient(switches);
        placeEvents.setLocationState(switches);
        locationService.getListenerRegistry().addListener(new DetectionForwarder(privatePlaces, recognizer));
        locationService.getListenerRegistry().addListener(monitor);
        LocationProvider provider = new LocationProvider(locationService.getLocationSensor(), context);
        provider.setAnalyticsProcessor(analytics);
        geofences.setLocationProvider(provider);
        provider.setGeofenceService(geofences);
        locationService.getLocationSensor().addListener(provider);
        analytics.setUserApplicationProcessor(services.applications);
        recognizer.addListener(new RecognitionSyncAgent(services.urls, services.applications, services.properties,
                rest.getRestClient()));

        placeEvents.addListener(new PlaceEventObserver() {
            @Override
            public void placeEvent(PlaceEvent placeEvent) {
                heard.add(placeEvent);
            }
        });
    }

    /** Enables the app and switches place monitoring on, as the geofence plug-in and the app do. */
    private User enable() throws Exception {
        User user = services.enable();
        switches.onSettingsChanged(true, true);
        switches.setLocationEnabled(true);
        switches.setActive(true);
        BlockingCallback<List<OrganizationPlace>> places = new BlockingCallback<List<OrganizationPlace>>();
        geofences.fetchPlaces(places);
        places.awaitResult();
        return user;
    }

    private void fixAt(double latitude, long time) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(LNG);
        fix.setTime(time);
        // Updates come at most once per request interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void geofenceEnterThenExitGivesTwoPlaceEventsInOrder() throws Exception {
        User user = enable();
        fixAt(LAT, 1000L);
        fixAt(AWAY, 2000L);
        assertEquals(2, heard.size());
        assertEquals("AT", heard.get(0).getEventType());
        assertEquals("LEFT", heard.get(1).getEventType());
        assertEquals(Long.valueOf(7), heard.get(1).getPlaceId());
        assertEquals("Office", heard.get(0).getName());

        // The recognizer's sync agent sends both to the server.
        JSONArray sent = ServerModeServices.heldUser(user, "place_events").getJSONArray("place_events");
        for (int i = 0; i < 100 && sent.length() < 2; i++) {
            Thread.sleep(50);
            sent = ServerModeServices.heldUser(user, "place_events").getJSONArray("place_events");
        }
        assertEquals("AT", sent.getJSONObject(0).getString("type"));
        assertEquals("LEFT", sent.getJSONObject(1).getString("type"));
    }

    @Test
    public void monitoringFiltersAreAskedBeforeAnOrganizationPlaceIsMonitored() throws Exception {
        enable();
        ContextPlaceMonitoringFilter notTheOffice = new ContextPlaceMonitoringFilter() {
            @Override
            public boolean shouldMonitor(Place place) {
                return !"Office".equals(place.getPlaceName());
            }
        };
        filters.addFilter(notTheOffice);
        fixAt(LAT, 1000L);
        assertTrue(heard.isEmpty());
        filters.removeFilter(notTheOffice);
        fixAt(LAT + 0.0006, 2000L);
        assertEquals(1, heard.size());
    }

    @Test
    public void monitoringSwitchesStartAndStopUpdatesAndEvents() throws Exception {
        enable();
        assertTrue(monitor.isRunning());
        switches.setActive(false);
        assertFalse("enabled but not active: no updates", monitor.isRunning());
        assertTrue(switches.isPlaceMonitoringEnabled());
        switches.setActive(true);
        switches.setLocationEnabled(false);
        assertFalse(monitor.isRunning());
        geofences.setLocation(new LocationInfo(LAT, LNG, 10f, 1000L));
        assertTrue("no events while monitoring is off", heard.isEmpty());

        // Client-only mode has one switch for both.
        LocationTracker tracker = new LocationTracker(new ServicePreferences(context, true), monitor);
        tracker.setLocationEnabled(true);
        assertTrue(monitor.isRunning() && tracker.isActive());
    }

    @Test
    public void performanceLevelChangesTheRunningRequest() throws Exception {
        enable();
        assertEquals(1, shadowOf(locationManager()).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        locationService.getLocationSource().setLocationListener(BatteryConsumption.HIGH_BATTERY_CONSUMPTION);
        assertTrue(shadowOf(locationManager()).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        assertEquals(30000L, shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER)
                .get(0).getIntervalMillis());
    }

    @Test
    public void privatePlacesReachPlaceListenersAndArrivalsThePlaceEventListeners() throws Exception {
        enable();
        final List<Object> changes = new ArrayList<Object>();
        placeListeners.addListener(new PlaceObserver() {
            @Override
            public void placeChanged(PrivatePlace place) {
                changes.add(place.getName());
            }

            @Override
            public void placeDeleted(Long placeId) {
                changes.add(placeId);
            }
        });
        PrivatePlace home = new PrivatePlace();
        home.setName("Home");
        GeoFenceCircle circle = new GeoFenceCircle();
        com.zalsavo.faar.protocol.Location centre = new com.zalsavo.faar.protocol.Location();
        centre.setLatitude(AWAY);
        centre.setLongitude(LNG);
        circle.setLocation(centre);
        circle.setRadius(50);
        home.setGeoFenceCircle(circle);
        BlockingCallback<PrivatePlace> created = new BlockingCallback<PrivatePlace>();
        beacons.createPlace(home, created);
        Long id = created.awaitResult().getId();

        fixAt(AWAY, 1000L);
        assertEquals(1, heard.size());
        assertEquals("AT", heard.get(0).getEventType());
        assertEquals(id, heard.get(0).getPlaceId());

        BlockingCallback<Void> deleted = new BlockingCallback<Void>();
        beacons.deletePlace(id, deleted);
        deleted.awaitResult();
        assertEquals("Home", changes.get(0));
        assertEquals(id, changes.get(changes.size() - 1));
    }
}
