/*
 * Opens the privacy settings dialog for a user already enabled through the consent dialog, then
 * checks its rows by clicking them as a user would. The set-up keeps the activity and the settings
 * Dialog object, because some tests need the dialog itself, to call onWindowFocusChanged or to
 * watch it close. latestDialog only returns the views of whichever dialog is on top. Rows are
 * matched by their visible labels, so a renamed label breaks the test that uses it.
 */
package com.dorrizo.usercontext.consent;

import static com.dorrizo.usercontext.consent.Screens.find;
import static com.dorrizo.usercontext.consent.Screens.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorrizo.usercontext.ContextCoreConnectorFactory;
import com.dorrizo.usercontext.ContextPlaceConnector;
import com.dorrizo.usercontext.ContextPlaceConnectorFactory;
import com.dorrizo.usercontext.plugin.debug.DebugMenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The privacy settings screen that showUpdatePermissionsUI opens: plug-in switches, sensor tips,
 * policy view, delete my data and the debug panel.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsTest {

    private Activity activity;
    private Dialog settings;

    /**
     * Runs before each test; showUpdatePermissionsUI must report success before the latest dialog
     * is taken as the settings screen.
     */
    @Before
    public void open() throws Exception {
        activity = Screens.enabledActivity();
        Screens.Answer<Void> shown = new Screens.Answer<Void>();
        ContextCoreConnectorFactory.get(activity).showUpdatePermissionsUI(activity, shown);
        assertEquals("success", shown.await());
        settings = ShadowDialog.getLatestDialog();
    }

    @Test
    public void placeDetectionSwitchTurnsThePermissionOffAndLocksBackgroundMode() {
        View panel = latestDialog();
        ContextPlaceConnector places = ContextPlaceConnectorFactory.get(activity);
        assertTrue(places.isPermissionEnabled());

        // Clicking the row toggles the place connector's permission. While the permission is off,
        // the Background Mode row must not be clickable, and a second click restores both.
        find(panel, "Place Detection").performClick();
        assertFalse(places.isPermissionEnabled());
        assertFalse(find(panel, "Background Mode").isClickable());

        find(panel, "Place Detection").performClick();
        assertTrue(places.isPermissionEnabled());
        assertTrue(find(panel, "Background Mode").isClickable());
    }

    @Test
    public void plugInIconIsTheSmallOneOnANarrowScreen() {
        // Robolectric's default screen is 320 px wide: under 480 px the 24 px art is shown.
        ViewGroup row = (ViewGroup) find(latestDialog(), "Place Detection");
        ImageView icon = find(row, ImageView.class);
        assertEquals(24, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void gpsTipOpensTheLocationSettings() {
        // The GPS provider is reported as off, and the tip's visibility is checked only after the
        // dialog gets a focus change and the looper is idled.
        shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        settings.onWindowFocusChanged(true);
        Screens.idle();

        View tip = find(latestDialog(), "Turn on GPS");
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        // Robolectric records the started intent on the application instead of launching it, so
        // its action can be compared.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", started.getAction());
    }

    @Test
    public void policyRowOpensThePolicyPageOfThePlugIns() {
        find(latestDialog(), "Privacy & Terms of Service").performClick();

        ConnectivityWebView policy = Screens.find(latestDialog(), ConnectivityWebView.class);
        // The expected page carries the plug-in features Geofence and Interests, with the comma
        // encoded as %2C, and the language en.
        assertEquals("http://127.0.0.1:18089/assets/privacy.html?features=Geofence%2CInterests&lang=en",
                shadowOf(policy).getLastLoadedUrl());
    }

    @Test
    public void deleteMyDataDisablesTheUserAndClosesTheScreen() throws Exception {
        // The click asks for confirmation first; only the positive button starts the deletion.
        find(latestDialog(), "Delete my data").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Deletion finishes asynchronously, so this idles and sleeps up to 500 times, about 10
        // seconds, until the settings dialog closes.
        for (int i = 0; i < 500 && settings.isShowing(); i++) {
            Screens.idle();
            Thread.sleep(20);
        }
        assertFalse(settings.isShowing());
        assertFalse(ContextCoreConnectorFactory.get(activity).isPermissionEnabled());
    }

    @Test
    public void debugRowListsThePlugInsAndOpensTheirDebugView() {
        find(latestDialog(), "Debug").performClick();
        View debugPanel = latestDialog();
        find(debugPanel, DebugPanel.class);

        ListView plugins = find(debugPanel, ListView.class);
        // Exactly one plug-in is listed, and clicking its row must open a dialog holding a
        // DebugMenuView.
        assertEquals(1, plugins.getCount());
        assertEquals("Place Detection", plugins.getItemAtPosition(0));
        shadowOf(plugins).performItemClick(0);
        assertNotNull(find(latestDialog(), DebugMenuView.class));
    }
}
