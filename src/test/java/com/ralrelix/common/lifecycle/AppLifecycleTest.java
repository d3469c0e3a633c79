/*
 * Checks that AppLifecycleRegistry reports the whole application as foreground when its first
 * activity starts, and as background only when the last started activity stops. The listener
 * records events into a list, and two activities are driven through their lifecycle.
 */
package com.ralrelix.common.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {

    @Test
    public void foregroundAndBackgroundReachRegisteredListener() {
        final List<String> events = new ArrayList<String>();
        AppLifecycleRegistry.getInstance(RuntimeEnvironment.getApplication()).addStateListener(new AppStateListener() {
            @Override
            public void onForeground() {
                events.add("foreground");
            }

            @Override
            public void onBackground() {
                events.add("background");
            }
        });
        // setup() takes an activity through create, start and resume. The first one brings the app
        // to the foreground, and the second does not report again.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Only "foreground" has been recorded at this point, since the second activity is still
        // started.
        first.pause().stop();
        assertEquals("one activity still started", 1, events.size());
        second.pause().stop();
        // Two activities give exactly one foreground and one background event.
        assertEquals(java.util.Arrays.asList("foreground", "background"), events);
    }
}
