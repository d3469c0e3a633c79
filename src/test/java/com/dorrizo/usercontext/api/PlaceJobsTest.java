package com.dorrizo.usercontext.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.dorrizo.stubs.StubServer;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.connector.TimeZonePreferences;
import com.dorrizo.usercontext.connector2.ConnectorPermissionListeners;
import com.dorrizo.usercontext.convert.PlaceConverter;
import com.dorrizo.usercontext.convert.privateplace.PlaceEventConverter;
import com.dorrizo.usercontext.convert.privateplace.PrivatePlaceConverter;
import com.dorrizo.usercontext.core.ClientEventLogger;
import com.dorrizo.usercontext.placemonitor.PlaceMonitoringFilters;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceEventList;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceListenerList;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.GeoFence;
import com.dorrizo.usercontext.protocol.GeoFenceCircle;
import com.dorrizo.usercontext.protocol.GeoFencePolygon;
import com.dorrizo.usercontext.protocol.Location;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.protocol.PlaceAttributes;
import com.dorrizo.usercontext.protocol.PlaceEvent;
import com.dorrizo.usercontext.protocol.PrivatePointOfInterest;
import com.fenrirel.store.PointOfInterestStore;
import com.zalsavo.faar.lifecycle.BlockingCallback;
import com.zalsavo.faar.protocol.UserApplication;
import com.zalsavo.faar.service.ApiUrlBuilder;
import com.zalsavo.faar.service.NoopRestClient;
import com.zalsavo.faar.service.beacon.BeaconDao;
import com.zalsavo.faar.service.beacon.BeaconMobileService;
import com.zalsavo.faar.service.cache.privateapi.LongValueStore;
import com.zalsavo.faar.service.events.EventLog;
import com.zalsavo.faar.service.geofence.GeofenceApiClientRegistrar;
import com.zalsavo.faar.service.geofence.GeofenceDao;
import com.zalsavo.faar.service.geofence.GeofenceMobileService;
import com.zalsavo.faar.service.geofence.activity.recognition.ActivityRecognitionDao;
import com.zalsavo.faar.service.geofence.activity.recognition.ActivityRecognitionService;
import com.zalsavo.faar.service.health.HealthMonitor;
import com.zalsavo.faar.service.location.LocationProvider;
import com.zalsavo.faar.service.location.LocationService;
import com.zalsavo.faar.service.location.client.ServerLocationClient;
import com.zalsavo.faar.service.location.detection.DetectionForwarder;
import com.zalsavo.faar.service.location.geofence.ActiveGeofenceRetriever;
import com.zalsavo.faar.service.location.sensors.LocationState;
import com.zalsavo.faar.service.privateplace.PrivatePlaceService;
import com.zalsavo.faar.service.privateplace.PrivatePlaceServiceFactory;
import com.zalsavo.faar.service.rest.HttpUploader;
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
import com.zalsavo.faar.service.util.ServicePreferences;
import com.zalsavo.faar.service.util.TimeProvider;
import com.zalsavo.faar.service.util.UserContextProperties;
import com.zalsavo.faar.service.util.url.BaseUrlResolver;
import com.zalsavo.gojira.denali.DenaliClient;
import com.dorrizo.usercontext.protocol.ApplicationCredentials;
import com.zalsavo.faar.protocol.User;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The place jobs of the place connector (private places, organization places, private points of
 * interest, latest place events) on the services built and wired as ServiceRegistry builds them in
 * server mode, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceJobsTest {

    private Application context;
    private UserApplicationManager applications;
    private BeaconMobileService privatePlaces;
    private GeofenceMobileService organizationPlaces;
    private ActivityRecognitionService organizationEvents;
    private PrivatePlaceService privateEvents;
    private LocationService locationService;
    private ServerLocationClient location;
    private DenaliClient denali;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void buildServices() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UserContextProperties properties = new UserContextProperties(context);
        UserCache userCache = new UserCache(context);
        UserCredentials credentials = new UserCredentials(userCache, UUID.randomUUID().toString(),
                properties.getUserCredentialEmailDomain());
        UserAgentBuilder userAgent = new UserAgentBuilder(context);
        AuthenticatedHttpClient httpClient = new AuthenticatedHttpClient(
                new BaseUrlResolver(properties.getBaseServiceUrl()).getSecureBaseUrl(), credentials);
        RestClientFactory rest = new RestTemplateClientFactory(httpClient.getClient(), userAgent);
        ApiUrlBuilder urls = new ApiUrlBuilder(properties.getBaseServiceUrl());
        TimeZonePreferences timeZones = new TimeZonePreferences(context, new TimeProvider());
        UserService users = new UserService(rest.getRestClient(), userCache, urls, credentials, timeZones,
                new TimeProvider(), new TimeZoneChangeLimiter(timeZones, new TimeProvider()));
        users.addUserListener(httpClient);
        urls.setUserProvider(users);
        userAgent.setUserProcessor(users);
        ClientEventLogger analytics = new ClientEventLogger(users, new TimeProvider(),
                new EventLog("eventlog.log", context, new HttpUploader(httpClient.getClient())), urls,
                context.getPackageName());

        PlaceEventList placeEvents = new PlaceEventList();
        organizationPlaces = new GeofenceMobileService(urls, new GeofenceDao(context),
                new GeofenceApiClientRegistrar(context), new ActiveGeofenceRetriever(),
                new GetRequest<>(rest.getRestClient()), new LongValueStore(context), new TimeProvider());
        users.addUserListener(organizationPlaces);
        privatePlaces = new BeaconMobileService(new BeaconDao(context), users, new PlaceListenerList(),
                new NoopRestClient());
        users.addUserListener(privatePlaces);
        PlaceEventConverter converter = new PlaceEventConverter(organizationPlaces, privatePlaces,
                new PlaceConverter(), new PrivatePlaceConverter());
        privateEvents = new PrivatePlaceServiceFactory(context, privatePlaces, rest.getRestClient(), users,
                analytics, placeEvents, converter).create("server");
        organizationEvents = new ActivityRecognitionService(new ActivityRecognitionDao(context), analytics,
                placeEvents, converter);
        users.addUserListener(organizationEvents);
        HealthMonitor health = new HealthMonitor(new LocationState(context));
        locationService = new LocationService(context, properties, users, privateEvents, organizationEvents,
                privatePlaces, organizationPlaces, health, new PlaceMonitoringFilters(new PlaceConverter()));
        location = new ServerLocationClient(new ServicePreferences(context, false),
                locationService.createLocationMonitor(context, locationService), organizationPlaces, health,
                properties);
        locationService.start();
        organizationPlaces.setLocationClient(location);
        privatePlaces.setLocationClient(location);
        placeEvents.setLocationState(location);
        locationService.getListenerRegistry().addListener(new DetectionForwarder(privateEvents, organizationEvents));
        LocationProvider provider = new LocationProvider(locationService.getLocationSensor(), context);
        organizationPlaces.setLocationProvider(provider);
        provider.setGeofenceService(organizationPlaces);
        locationService.getLocationSensor().addListener(provider);

        applications = new UserApplicationManager(users, new UserApplicationCache(context),
                new InvalidApplicationCache(context), rest.getRestClient(), urls, null,
                new ConnectorPermissionListeners(), timeZones, new GetRequest<UserApplication>(rest.getRestClient()));
        users.addUserListener(applications);
        analytics.setUserApplicationProcessor(applications);

        // The user enables the app and allows place monitoring.
        BlockingCallback<User> user = new BlockingCallback<User>();
        users.fetchUser(user);
        user.awaitResult();
        ApplicationCredentials app = new ApplicationCredentials();
        app.setApiKey(properties.getApiKey());
        app.setPackageName(context.getPackageName());
        app.setCustomOptIn(true);
        BlockingCallback<UserApplication> registered = new BlockingCallback<UserApplication>();
        applications.register(app, registered);
        registered.awaitResult();
        location.setLocationEnabled(true);
    }

    /** The user allows place monitoring, in the background too; the organization places are fetched. */
    private void allowPlaces() {
        location.onSettingsChanged(true, true);
    }

    @After
    public void stopEngine() {
        if (denali != null) {
            denali.shutdown();
        }
    }

    @Test
    public void privatePlacesAreCreatedUpdatedListedAndDeleted() throws Exception {
        allowPlaces();
        PlaceConnector connector = new PlaceConnector(applications, privatePlaces, location);
        Place created = result((Callback<Place> cb) -> connector.addPlace(place("Home", polygon(48.85, 2.29, 48.86, 2.30)), cb));
        assertNotNull(created.getId());

        created.setPlaceName("Home, sweet home");
        created.setGeoFence(polygon(48.85, 2.29, 48.87, 2.31));
        Place updated = result((Callback<Place> cb) -> connector.updatePlace(created, cb));
        assertEquals(3, ((GeoFencePolygon) updated.getGeoFence()).getLocations().size());

        List<Place> places = result(connector::listPlaces);
        assertEquals(1, places.size());
        assertEquals("Home, sweet home", places.get(0).getPlaceName());
        assertEquals(48.87, ((GeoFencePolygon) places.get(0).getGeoFence()).getLocations().get(1).getLatitude(), 0);

        assertNull(result((Callback<Void> cb) -> connector.deletePlace(created.getId(), cb)));
        assertTrue(result(connector::listPlaces).isEmpty());
    }

    @Test
    public void privatePlaceMistakesAreRefused() throws Exception {
        allowPlaces();
        PlaceConnector connector = new PlaceConnector(applications, privatePlaces, location);
        Place withId = place("Gym", circle(48.85, 2.29, 50));
        withId.setId(4L);
        assertEquals(ContextConnectorError.INVALID_PLACE.getErrorCode(), failure((Callback<Place> cb) -> connector.addPlace(withId, cb)));
        assertEquals(ContextConnectorError.INVALID_PLACE_ID.getErrorCode(),
                failure((Callback<Place> cb) -> connector.updatePlace(withId, cb)));
        assertEquals(ContextConnectorError.INVALID_PLACE_ID.getErrorCode(),
                failure((Callback<Void> cb) -> connector.deletePlace(null, cb)));
    }

    @Test
    public void organizationPlacesAreThoseOfTheUsersOrganization() throws Exception {
        Long organization = applications.getOrganizationId();
        StubServer.putPlace("{\"id\":101,\"name\":\"Store\",\"organization_id\":" + organization
                + ",\"place_attributes\":[{\"key\":\"floor\",\"value\":\"2\"}],"
                + "\"geo_fence_circle\":{\"location\":{\"latitude\":40.7,\"longitude\":-74.0},\"radius\":80}}");
        StubServer.putPlace("{\"id\":102,\"name\":\"Hidden\",\"organization_id\":" + organization
                + ",\"hide_geo_fence\":true,"
                + "\"geo_fence_circle\":{\"location\":{\"latitude\":40.8,\"longitude\":-74.1},\"radius\":80}}");
        StubServer.putPlace("{\"id\":103,\"name\":\"Elsewhere\",\"organization_id\":" + (organization + 1000)
                + ",\"geo_fence_circle\":{\"location\":{\"latitude\":40.9,\"longitude\":-74.2},\"radius\":80}}");
        allowPlaces();

        List<Place> places = result(new PlacesFetcher(applications, organizationPlaces, location)::fetchPlaces);
        assertEquals(2, places.size());
        Place store = places.get(0).getId() == 101L ? places.get(0) : places.get(1);
        assertEquals("2", store.getPlaceAttributes().get("floor"));
        assertEquals(80, ((GeoFenceCircle) store.getGeoFence()).getRadius());
        Place hidden = places.get(0).getId() == 102L ? places.get(0) : places.get(1);
        assertEquals(GeoFence.class, hidden.getGeoFence().getClass());
    }

    @Test
    public void privatePointsOfInterestAreTheStaysTheEngineLearned() throws Exception {
        denali = new DenaliClient(context);
        denali.initialize(context);
        allowPlaces();
        PointOfInterestConnector connector = new PointOfInterestConnector(new PointOfInterestStore(denali), location);
        fix(52.52, 13.40, 1_000_000L);
        fix(52.52, 13.40, 1_000_000L + 11 * 60_000L);

        List<PrivatePointOfInterest> pois = result(connector::getPointsOfInterest);
        assertEquals(1, pois.size());
        assertEquals(1, pois.get(0).getRelevanceIndex());
        assertEquals(52.52, pois.get(0).getCenter().getLatitude(), 1e-9);
        assertEquals(100, ((GeoFenceCircle) pois.get(0).getGeoFence()).getRadius());

        location.onSettingsChanged(false, false);
        assertEquals(ContextConnectorError.NO_LOCATION_PERMISSION.getErrorCode(),
                failure(connector::getPointsOfInterest));
    }

    @Test
    public void latestPlaceEventsComeNewestFirst() throws Exception {
        StubServer.putPlace("{\"id\":201,\"name\":\"Cafe\",\"organization_id\":" + applications.getOrganizationId()
                + ",\"geo_fence_circle\":{\"location\":{\"latitude\":48.87,\"longitude\":2.33},\"radius\":100}}");
        allowPlaces();
        result((Callback<Place> cb) -> new PlaceConnector(applications, privatePlaces, location)
                .addPlace(place("Home", circle(48.85, 2.29, 100)), cb));
        BlockingCallback<List<com.zalsavo.faar.protocol.OrganizationPlace>> fetched = new BlockingCallback<>();
        organizationPlaces.fetchPlaces(fetched);
        fetched.awaitResult();
        location.setActive(true);    // location updates run in the background

        fix(48.85, 2.29, 1_000_000L);                 // arrives home
        fix(48.87, 2.33, 2_000_000L);                 // leaves home, arrives at the cafe

        PlaceEventsFetcher fetcher = new PlaceEventsFetcher(organizationEvents, privateEvents, applications,
                organizationPlaces, privatePlaces, location);
        List<PlaceEvent> events = result(fetcher::fetchEvents);
        assertEquals(3, events.size());
        assertEquals(Long.valueOf(2_000_000L), events.get(0).getTime());
        assertEquals(Long.valueOf(2_000_000L), events.get(1).getTime());
        PlaceEvent arrivedHome = events.get(2);
        assertEquals("AT", arrivedHome.getEventType());
        assertEquals(PlaceEvent.PLACE_TYPE_PERSONAL, arrivedHome.getPlaceType());
        assertEquals("Home", arrivedHome.getName());
        PlaceEvent cafe = events.get(0).getPlaceType().equals(PlaceEvent.PLACE_TYPE_ORGANIZATION) ? events.get(0)
                : events.get(1);
        assertEquals("AT", cafe.getEventType());
        assertEquals("Cafe", cafe.getName());
    }

    private void fix(double latitude, double longitude, long time) throws Exception {
        android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(time);
        fix.setElapsedRealtimeNanos(TimeUnit.MILLISECONDS.toNanos(time));
        if (denali != null) {
            denali.getService();
        }
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        if (denali != null) {
            CountDownLatch taken = new CountDownLatch(1);
            denali.getService().runOnDenaliThread(taken::countDown);
            taken.await();
        }
    }

    private static Place place(String name, GeoFence fence) {
        Place place = new Place();
        place.setPlaceName(name);
        place.setPlaceAttributes(new PlaceAttributes(new HashMap<String, Object>()));
        place.setGeoFence(fence);
        return place;
    }

    private static GeoFenceCircle circle(double latitude, double longitude, int radius) {
        GeoFenceCircle circle = new GeoFenceCircle();
        circle.setLatitude(latitude);
        circle.setLongitude(longitude);
        circle.setRadius(radius);
        return circle;
    }

    private static GeoFencePolygon polygon(double south, double west, double north, double east) {
        List<Location> corners = new ArrayList<Location>();
        for (double[] corner : Arrays.asList(new double[] {south, west}, new double[] {north, west},
                new double[] {north, east})) {
            Location location = new Location();
            location.setLatitude(corner[0]);
            location.setLongitude(corner[1]);
            corners.add(location);
        }
        GeoFencePolygon polygon = new GeoFencePolygon();
        polygon.setLocations(corners);
        return polygon;
    }

    private interface Call<T> {
        void run(Callback<T> callback);
    }

    /** Runs the call and waits for its result. */
    private static <T> T result(Call<T> call) throws Exception {
        Outcome<T> outcome = run(call);
        if (outcome.error != null) {
            throw new AssertionError("failed with " + outcome.error);
        }
        return outcome.value;
    }

    /** Runs the call and waits for its error code. */
    private static <T> int failure(Call<T> call) throws Exception {
        Outcome<T> outcome = run(call);
        if (outcome.error == null) {
            throw new AssertionError("succeeded with " + outcome.value);
        }
        return outcome.error;
    }

    private static <T> Outcome<T> run(Call<T> call) throws Exception {
        final Outcome<T> outcome = new Outcome<T>();
        final CountDownLatch done = new CountDownLatch(1);
        call.run(new Callback<T>() {
            @Override
            public void success(T value) {
                outcome.value = value;
                done.countDown();
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                outcome.error = errorCode;
                done.countDown();
            }
        });
        assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
        return outcome;
    }

    private static final class Outcome<T> {
        T value;
        Integer error;
    }
}
