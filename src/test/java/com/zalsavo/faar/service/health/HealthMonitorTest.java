package com.zalsavo.faar.service.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import com.zalsavo.faar.service.location.sensors.LocationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * setCurrentActivity reaches HealthMonitor.showSettings, built as the registry builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthMonitorTest {

    @Test
    public void showSettingsLeadsToWhatLocationLacks() {
        Application app = RuntimeEnvironment.getApplication();
        HealthMonitor health = new HealthMonitor(new LocationState(app));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        health.showSettings(activity);
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity).clearNextStartedActivities();

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setLocationEnabled(false);
        health.showSettings(activity);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(locationManager).setLocationEnabled(true);
        health.showSettings(activity);
        assertNull("nothing lacks, nothing shown", shadowOf(activity).getNextStartedActivity());
    }
}
