/*
 * Exercises the place connector end to end: private places, organization places held by
 * StubServer, learned points of interest, place events and the location requests. Before each
 * test, fine location is granted and a user is enabled. Monitoring is switched on in the
 * foreground and the background, and the location client is told that both location settings are
 * on. Simulated fixes are fed in through fix, which advances the main looper before each one and
 * idles it afterwards. putPlace tags server places with the user's organization id; places under
 * another organization id are expected to stay out of the user's lists and monitoring.
 */
package com.dorrizo.usercontext.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.dorrizo.stubs.StubServer;
import com.dorrizo.usercontext.ContextPlaceConnector;
import com.dorrizo.usercontext.ContextPlaceConnectorFactory;
import com.dorrizo.usercontext.ContextPlaceMonitoringFilter;
import com.dorrizo.usercontext.PlaceEventListener;
import com.dorrizo.usercontext.PlaceListener;
import com.dorrizo.usercontext.PlacePerformanceLevel;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.GeoFence;
import com.dorrizo.usercontext.protocol.GeoFenceCircle;
import com.dorrizo.usercontext.protocol.GeoFencePolygon;
import com.dorrizo.usercontext.protocol.Location;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.protocol.PlaceAttributes;
import com.dorrizo.usercontext.protocol.PlaceEvent;
import com.dorrizo.usercontext.protocol.PrivatePointOfInterest;
import com.zalsavo.faar.service.ServiceRegistry;
import com.zalsavo.faar.service.Sdk;
import com.zalsavo.faar.service.location.LocationInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The place connector's jobs through ContextPlaceConnectorFactory, against the stand-in server.
 * Each test uses its own places and coordinates, since the server's places are shared by the run.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceJobsTest {

    private ServiceRegistry registry;
    private ContextPlaceConnector places;
    /**
     * The enabled user's organization. putPlace tags places with it, and an id 1000 above it marks
     * a place of some other organization.
     */
    private long organization;

    @Before
    public void enable() throws Exception {
        shadowOf(Sdk.context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        registry = Sdk.start();
        Sdk.enable();
        organization = registry.getUserApplicationService().getOrganizationId();
        places = ContextPlaceConnectorFactory.get(Sdk.context());
        places.monitorPlacesWhenAllowed();
        places.monitorPlacesInBackground();
        // Reports both location settings as on; the points-of-interest test later turns them off
        // to reach the failure path.
        registry.getLocationClient().onSettingsChanged(true, true);
    }

    @After
    public void reset() throws Exception {
        Sdk.reset();
    }

    @Test
    public void privatePlacesAreCreatedUpdatedListedAndDeletedAndMistakesRefused() throws Exception {
        // Names of changed places and ids of deleted ones go into one list, so the order of
        // changes and deletions can be checked.
        List<Object> changes = new ArrayList<Object>();
        places.addPlaceListener(Sdk.keep(new PlaceListener() {
            public void placeChanged(Place place) {
                changes.add(place.getPlaceName());
            }

            public void placeDeleted(Long placeId) {
                changes.add(placeId);
            }
        }));
        List<Object> heardAfterRemoval = new ArrayList<Object>();
        PlaceListener removed = Sdk.keep(new PlaceListener() {
            public void placeChanged(Place place) {
                heardAfterRemoval.add(place);
            }

            public void placeDeleted(Long placeId) {
                heardAfterRemoval.add(placeId);
            }
        });
        // A listener added and then removed at once must hear none of the changes below.
        places.addPlaceListener(removed);
        places.removePlaceListener(removed);
        // polygon builds three corners, (south, west), (north, west) and (north, east); here the
        // corners are (48.85, 2.29), (48.86, 2.29) and (48.86, 2.30).
        Place created = Sdk.result(cb -> places.createPlace(place("Home", polygon(48.85, 2.29, 48.86, 2.30)), cb));
        assertNotNull(created.getId());
        created.setPlaceName("Home, sweet home");
        created.setGeoFence(polygon(48.85, 2.29, 48.87, 2.31));
        Sdk.<Place>result(cb -> places.updatePlace(created, cb));
        List<Place> listed = Sdk.result(places::allPlaces);
        assertEquals(1, listed.size());
        assertEquals("Home, sweet home", listed.get(0).getPlaceName());
        // Corner 1 is the north-west corner, so a latitude of 48.87 there shows that the updated
        // north edge was stored.
        assertEquals(48.87, ((GeoFencePolygon) listed.get(0).getGeoFence()).getLocations().get(1).getLatitude(), 0);
        Sdk.<Void>result(cb -> places.deletePlace(created.getId(), cb));
        assertTrue(Sdk.result(places::allPlaces).isEmpty());
        Place next = Sdk.result(cb -> places.createPlace(place("Office", circle(48.85, 2.29, 50)), cb));
        // A place created after a deletion gets a new id; the deleted id is not reused.
        assertNotEquals(created.getId(), next.getId());
        // The test waits until the deleted id has been heard, then checks that the first change
        // heard was the creation named "Home".
        Sdk.await(() -> changes.contains(created.getId()));
        assertEquals("Home", changes.get(0));
        assertTrue("a removed listener hears nothing", heardAfterRemoval.isEmpty());
        // Creating a place with a null fence gives back a place whose fence is also null.
        assertNull("a place without a fence keeps none",
                Sdk.<Place>result(cb -> places.createPlace(place("Shed", null), cb)).getGeoFence());

        Place withId = place("Gym", circle(48.85, 2.29, 50));
        withId.setId(4L);
        // A place that already has an id cannot be created and is refused with INVALID_PLACE; a
        // null id is refused for deletion with INVALID_PLACE_ID.
        assertEquals(ContextConnectorError.INVALID_PLACE.getErrorCode(),
                Sdk.<Place>failure(cb -> places.createPlace(withId, cb)));
        assertEquals(ContextConnectorError.INVALID_PLACE_ID.getErrorCode(),
                Sdk.<Void>failure(cb -> places.deletePlace(null, cb)));
    }

    @Test
    public void organizationPlacesAreThoseOfTheUsersOrganization() throws Exception {
        // The extra JSON gives the store a place attribute floor=2 and marks the second place with
        // hide_geo_fence.
        putPlace(101, "Store", 40.7, -74.0, ",\"place_attributes\":[{\"key\":\"floor\",\"value\":\"2\"}]");
        putPlace(102, "Hidden", 40.8, -74.1, ",\"hide_geo_fence\":true");
        // This place's organization id is 1000 above the user's, so it must be neither listed nor
        // offered to the monitoring filter.
        StubServer.putPlace("{\"id\":103,\"name\":\"Elsewhere\",\"organization_id\":" + (organization + 1000)
                + ",\"geo_fence_circle\":{\"location\":{\"latitude\":40.9,\"longitude\":-74.2},\"radius\":80}}");
        HashMap<Long, Place> byId = new HashMap<Long, Place>();
        for (Place place : Sdk.result(places::allOrganizationPlaces)) {
            byId.put(place.getId(), place);
        }
        assertEquals("2", byId.get(101L).getPlaceAttributes().get("floor"));
        // The radius of 80 comes from the fixed circle that putPlace writes.
        assertEquals(80, ((GeoFenceCircle) byId.get(101L).getGeoFence()).getRadius());
        // With hide_geo_fence set, the place comes back with a plain GeoFence instead of a
        // GeoFenceCircle.
        assertEquals(GeoFence.class, byId.get(102L).getGeoFence().getClass());
        assertFalse(byId.containsKey(103L));

        List<PlaceEvent> heard = new ArrayList<PlaceEvent>();
        places.addPlaceEventListener(Sdk.keep(heard::add));
        List<String> asked = new ArrayList<String>();
        places.addPlaceMonitorFilter(Sdk.keep(place -> asked.add(place.getPlaceName())));
        fix(40.9, -74.2, 1000L);                      // at the other organization's place
        fix(40.7, -74.0, 2000L);                      // at the store
        // The fix at the foreign place must produce no event and must not reach the filter, so the
        // first event heard is the arrival at the store.
        Sdk.await(() -> !heard.isEmpty());
        assertEquals("AT Store", describe(heard.get(0)));
        assertFalse(asked.contains("Elsewhere"));
    }

    @Test
    public void privatePointsOfInterestAreTheStaysTheEngineLearned() throws Exception {
        // Two fixes at the same spot, at 1,000,000 ms and 1,660,000 ms (11 minutes apart), are
        // expected to form a stay that the engine learns as a point of interest.
        fix(52.40, 13.05, 1_000_000L);
        fix(52.40, 13.05, 1_000_000L + 11 * 60_000L);
        // Learning happens after the fixes, so the list is polled until it is not empty.
        Sdk.await(() -> !Sdk.result(places::allPrivatePointsOfInterest).isEmpty());
        PrivatePointOfInterest poi = Sdk.result(places::allPrivatePointsOfInterest).get(0);
        assertEquals(52.40, poi.getCenter().getLatitude(), 1e-9);
        // The learned fence is expected to be a circle of radius 100.
        assertEquals(100, ((GeoFenceCircle) poi.getGeoFence()).getRadius());

        // With both location settings off, the points-of-interest query must fail with
        // NO_LOCATION_PERMISSION.
        registry.getLocationClient().onSettingsChanged(false, false);
        assertEquals(ContextConnectorError.NO_LOCATION_PERMISSION.getErrorCode(),
                Sdk.<List<PrivatePointOfInterest>>failure(places::allPrivatePointsOfInterest));
    }

    @Test
    public void placeEventsReachTheListenersInOrderAndComeNewestFirst() throws Exception {
        // Cafe is an organization place on the server and Flat is a private one 0.06 degrees of
        // latitude (about 6.7 km) south of it, far outside either fence, so no single fix is
        // inside both.
        putPlace(201, "Cafe", 45.76, 4.83, "");
        Sdk.<Place>result(cb -> places.createPlace(place("Flat", circle(45.70, 4.83, 100)), cb));
        List<PlaceEvent> heard = new ArrayList<PlaceEvent>();
        places.addPlaceEventListener(Sdk.keep(heard::add));
        List<PlaceEvent> heardAfterRemoval = new ArrayList<PlaceEvent>();
        PlaceEventListener removed = Sdk.keep(heardAfterRemoval::add);
        places.addPlaceEventListener(removed);
        places.removePlaceEventListener(removed);

        fix(45.70, 4.83, 1_000_000L);                 // arrives at the flat
        fix(45.76, 4.83, 2_000_000L);                 // leaves the flat, arrives at the cafe
        // Moving from the flat to the cafe gives LEFT Flat before AT Cafe; together with the first
        // arrival, that makes three events.
        Sdk.await(() -> heard.size() == 3);
        assertEquals("[AT Flat, LEFT Flat, AT Cafe]", Arrays.asList(describe(heard.get(0)),
                describe(heard.get(1)), describe(heard.get(2))).toString());
        assertTrue("a removed listener hears nothing", heardAfterRemoval.isEmpty());

        @SuppressWarnings("deprecation")
        List<PlaceEvent> events = Sdk.result(places::requestLatestPlaceEvents);
        // The latest events come newest first: index 0 has the time of the second fix, 2,000,000
        // ms, and index 2 is the first arrival.
        assertEquals(3, events.size());
        assertEquals(Long.valueOf(2_000_000L), events.get(0).getTime());
        assertEquals("AT Flat", describe(events.get(2)));
        // Flat was created through createPlace, so its event is of the personal place type.
        assertEquals(PlaceEvent.PLACE_TYPE_PERSONAL, events.get(2).getPlaceType());

        // A fix as old as the first one, handed straight to the beacon service, must add no event;
        // the stored list and the listener both stay at 3.
        registry.getBeaconService().setLocation(new LocationInfo(45.70, 4.83, 10f, 1_000_000L)); // the re-check's older fix
        Sdk.await(() -> Sdk.result(places::requestLatestPlaceEvents).size() == 3);
        assertEquals(3, heard.size());
    }

    @Test
    public void monitoringFiltersAreAskedBeforeAnOrganizationPlaceIsMonitored() throws Exception {
        putPlace(301, "Office", 50.11, 8.68, "");
        List<PlaceEvent> heard = new ArrayList<PlaceEvent>();
        places.addPlaceEventListener(Sdk.keep(heard::add));
        // The filter refuses only the place named Office, so the first fix there gives no event.
        ContextPlaceMonitoringFilter notTheOffice = place -> !"Office".equals(place.getPlaceName());
        places.addPlaceMonitorFilter(notTheOffice);
        fix(50.11, 8.68, 1000L);
        assertTrue(heard.isEmpty());
        places.removePlaceMonitorFilter(notTheOffice);
        // 0.0006 degrees of latitude is about 67 m north, still inside the 80 m circle; with the
        // filter removed, this fix must produce one event.
        fix(50.1106, 8.68, 2000L);
        Sdk.await(() -> heard.size() == 1);
    }

    @Test
    public void switchesAndPerformanceLevelSteerTheLocationRequests() throws Exception {
        assertTrue(places.isMonitoringPlacesWhenAllowed() && places.isMonitoringPlacesInBackground());
        // The default performance level asks for a single network-provider request.
        assertEquals(1, shadowOf(locationManager()).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        // The high performance level drops the network request and asks GPS for fixes every 30,000
        // ms.
        places.setPerformanceLevel(PlacePerformanceLevel.HIGH_PERFORMANCE_MODERATE_BATTERY_CONSUMPTION);
        assertTrue(shadowOf(locationManager()).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        assertEquals(30000L, shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER)
                .get(0).getIntervalMillis());

        // Turning off background monitoring removes the GPS request.
        places.dontMonitorPlacesInBackground();
        assertFalse(places.isMonitoringPlacesInBackground());
        assertTrue(shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        places.monitorPlacesInBackground();
        // With background monitoring back on but foreground monitoring off, there is still no
        // request, so both switches must be on for the GPS request to be made.
        places.dontMonitorPlacesWhenAllowed();
        assertFalse(places.isMonitoringPlacesWhenAllowed());
        assertTrue(shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    private void putPlace(long id, String name, double latitude, double longitude, String more) {
        // Every place gets an 80 m circle. The argument more is inserted right after
        // organization_id, so it must be empty or begin with a comma.
        StubServer.putPlace("{\"id\":" + id + ",\"name\":\"" + name + "\",\"organization_id\":" + organization + more
                + ",\"geo_fence_circle\":{\"location\":{\"latitude\":" + latitude + ",\"longitude\":" + longitude
                + "},\"radius\":80}}");
    }

    private static String describe(PlaceEvent event) {
        // For example, "AT Cafe" or "LEFT Flat".
        return event.getEventType() + " " + event.getName();
    }

    private static LocationManager locationManager() {
        return (LocationManager) Sdk.context().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A fix from the platform; updates come at most once per request interval. */
    private static void fix(double latitude, double longitude, long time) {
        // Uses the network provider, matching the single request made at the default performance
        // level.
        android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(time);
        // Advancing 15 minutes before each fix moves past the request interval, so the next fix is
        // not held back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        // The elapsed realtime is set after the clock moves, so the fix carries the current time.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(fix);
        // Idling runs the callbacks the simulated fix posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Place place(String name, GeoFence fence) {
        Place place = new Place();
        place.setPlaceName(name);
        // An empty attribute map, so the place has an attributes object that holds no entries.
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
        // For example, polygon(48.85, 2.29, 48.87, 2.31) gives the corners (48.85, 2.29), (48.87,
        // 2.29) and (48.87, 2.31).
        for (double[] corner : new double[][] {{south, west}, {north, west}, {north, east}}) {
            Location location = new Location();
            location.setLatitude(corner[0]);
            location.setLongitude(corner[1]);
            corners.add(location);
        }
        GeoFencePolygon polygon = new GeoFencePolygon();
        polygon.setLocations(corners);
        return polygon;
    }
}
