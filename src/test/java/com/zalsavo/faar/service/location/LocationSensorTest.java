package com.zalsavo.faar.service.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zalsavo.faar.service.location.power.BatteryConsumption;
import com.zalsavo.faar.service.location.sensors.LocationSensor;
import com.zalsavo.faar.service.location.source.LocationSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The performance level goes to the location source (the location service's sensor), which asks
 * the platform for updates to match.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSensorTest {

    @Test
    public void performanceLevelChangesTheRunningRequest() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        LocationSensor sensor = new LocationSensor(app);
        final List<LocationInfo> fixes = new ArrayList<LocationInfo>();
        sensor.addListener(new LocationListener() {
            @Override
            public void setLocation(LocationInfo location) {
                fixes.add(location);
            }
        });
        sensor.start();
        assertEquals(1, shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());

        LocationSource source = sensor;
        source.setLocationListener(BatteryConsumption.HIGH_BATTERY_CONSUMPTION);
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        assertEquals(30000L, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER)
                .get(0).getIntervalMillis());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.4);
        fix.setTime(1000L);
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
        assertEquals(52.5, fixes.get(0).getLatitude(), 0);
    }
}
