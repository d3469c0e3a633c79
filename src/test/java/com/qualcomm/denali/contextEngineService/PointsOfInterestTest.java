/*
 * Feeds GPS fixes into a real DenaliClient through Robolectric's LocationManager shadow and reads
 * the points of interest that PointOfInterestStore builds from them. Each fix is followed by a
 * task queued on the engine's Denali thread, and the test waits for that task before sending the
 * next fix. The first test traces stays of ten minutes or more into two points ranked by visit
 * count, and checks that they survive a shutdown and restart. The second test shows that a cleared
 * user, signalled through PpoiManager's refresh listener, drops the saved points and restarts the
 * current stay.
 */
package com.qualcomm.denali.contextEngineService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.fenrirel.geo.Circle;
import com.fenrirel.geo.GeoPoint;
import com.fenrirel.poi.PointOfInterest;
import com.fenrirel.store.PointOfInterestStore;
import com.dorrizo.stubs.StubServer;
import com.zalsavo.faar.service.ApiUrlBuilder;
import com.zalsavo.faar.service.NoopRestClient;
import com.zalsavo.faar.service.cache.privateapi.LongValueStore;
import com.zalsavo.faar.service.ppoi.PpoiCache;
import com.zalsavo.faar.service.ppoi.PpoiManager;
import com.zalsavo.faar.service.util.TimeProvider;
import com.zalsavo.gojira.denali.DenaliClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The context engine as the registry builds it (DenaliClient, then the store over it): positions
 * the device reports become points of interest.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsOfInterestTest {

    /**
     * HOME, WORK and SHOP are coordinates a few kilometres apart, so each fix clearly belongs to
     * one place.
     */
    private static final GeoPoint HOME = new GeoPoint(48.8584, 2.2945);
    private static final GeoPoint WORK = new GeoPoint(48.8606, 2.3376);
    private static final GeoPoint SHOP = new GeoPoint(48.8530, 2.3499);
    private static final long MINUTE = 60 * 1000L;
    /**
     * START is the epoch time in milliseconds of the first fix, and each fix's elapsed realtime is
     * measured from it.
     */
    private static final long START = 1_700_000_000_000L;

    private Application context;
    private DenaliClient denali;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The fine location permission is granted before initialize, so the engine can receive the
        // simulated fixes.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        denali = new DenaliClient(context);
        denali.initialize(context);
    }

    @After
    public void tearDown() {
        // Shutting down after each test stops the engine before Robolectric replaces the
        // application.
        denali.shutdown();
    }

    @Test
    public void staysOfTenMinutesBecomePointsOfInterestRankedByVisits() throws Exception {
        // Trace: home from 0 to 11 min is a stay of 11 min, which makes one visit. Work from 20 to
        // 31 min is another 11 min. Shop has a single fix at 35 min and the next fix is at home,
        // so it lasts 0 min. Home from 40 to 70 min is one more stay.
        long t = START;
        position(HOME, t);
        position(HOME, t + 11 * MINUTE);   // first visit home
        position(WORK, t + 20 * MINUTE);
        position(WORK, t + 31 * MINUTE);   // visit work
        position(SHOP, t + 35 * MINUTE);   // passing by: too short for a visit
        position(HOME, t + 40 * MINUTE);
        position(HOME, t + 45 * MINUTE);
        position(HOME, t + 52 * MINUTE);   // second visit home, counted once
        position(HOME, t + 70 * MINUTE);

        List<PointOfInterest> pois = pointsOfInterest(new PointOfInterestStore(denali));
        assertEquals(2, pois.size());
        // Home ranks first with a relevance index of 2, one for each of its two visits, and work
        // follows with 1.
        assertEquals(2, pois.get(0).getRelevanceIndex());
        assertTrue(pois.get(0).getCenter().distanceTo(HOME) < 1);
        // The shape is a Circle with a radius of 100.
        assertEquals(100, ((Circle) pois.get(0).getShape()).getRadius().intValue());
        assertEquals(1, pois.get(1).getRelevanceIndex());
        assertTrue(pois.get(1).getCenter().distanceTo(WORK) < 1);

        // Kept across a restart of the engine.
        denali.shutdown();
        // The same id after a restart shows the points were stored, not just kept in memory.
        denali.initialize(context);
        assertEquals(pois.get(0).getId(), pointsOfInterest(new PointOfInterestStore(denali)).get(0).getId());
    }

    @Test
    public void clearingTheUsersDataForgetsPointsAndStay() throws Exception {
        long t = START;
        // Home from 0 to 11 min already makes a visit, so the clear below has saved data to drop.
        position(HOME, t);
        position(HOME, t + 11 * MINUTE);
        position(WORK, t + 20 * MINUTE);   // a stay at work has begun

        // What the user provider tells the PPOI manager when the user is cleared.
        PointOfInterestStore store = new PointOfInterestStore(denali);
        new PpoiManager(store, new PpoiCache(context), new NoopRestClient(), new ApiUrlBuilder(StubServer.URL),
                new LongValueStore(context), new TimeProvider(), denali).getRefreshListener().onStateChanged();
        position(WORK, t + 25 * MINUTE);   // counts from here: 5 minutes, no visit

        // Neither the home visit nor the broken-off stay at work is left.
        assertTrue(pointsOfInterest(store).isEmpty());
        // The clear also removes the "pois" key from the engine's preferences file, so nothing
        // returns on restart.
        assertFalse(context.getSharedPreferences("com.qualcomm.denali.poi", Context.MODE_PRIVATE).contains("pois"));
    }

    private void position(GeoPoint point, long time) throws InterruptedException {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(point.getLatitude());
        location.setLongitude(point.getLongitude());
        location.setTime(time);
        // Elapsed time is counted from START and converted from ms to ns. For example, a fix at 11
        // min gets 660,000 ms, which is 660,000,000,000 ns.
        location.setElapsedRealtimeNanos((time - START) * 1_000_000L);
        // The service is taken from the client before the fix is simulated, so the marker task
        // below goes to the same engine.
        DenaliContextEngineService service = denali.getService();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Let the Denali thread take it.
        final CountDownLatch done = new CountDownLatch(1);
        service.runOnDenaliThread(done::countDown);
        // await has no timeout, so if the Denali thread never runs the task, the test hangs.
        done.await();
    }

    /**
     * Copies the store's iterable into a list, so the tests can use size and index.
     */
    private static List<PointOfInterest> pointsOfInterest(PointOfInterestStore store) {
        List<PointOfInterest> list = new ArrayList<PointOfInterest>();
        for (PointOfInterest poi : store.getPointsOfInterest()) {
            list.add(poi);
        }
        return list;
    }
}
