/*
 * Walks the place detection plug-in's debug screens against a stub server holding one organization
 * place, opening them as a user does: privacy settings, Debug, the first plug-in, then a menu row
 * by position. openDebugMenu leaves the menu ListView in a field. open clicks a row, records the
 * dialog then shown in screenDialog and waits for rows. awaitRows and the failed-reload step
 * refocus that recorded dialog, so open must run before them. Every wait idles the main looper and
 * sleeps in a bounded loop.
 */
package com.dorrizo.usercontext.plugin.debug;

import static com.dorrizo.usercontext.consent.Screens.find;
import static com.dorrizo.usercontext.consent.Screens.idle;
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
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.dorrizo.stubs.StubServer;
import com.dorrizo.usercontext.ContextCoreConnectorFactory;
import com.dorrizo.usercontext.ContextPlaceConnector;
import com.dorrizo.usercontext.ContextPlaceConnectorFactory;
import com.dorrizo.usercontext.connector.GeofencePermission;
import com.dorrizo.usercontext.consent.Screens;
import com.dorrizo.usercontext.plugin.PluginProvider;
import com.zalsavo.faar.service.ServiceRegistry;
import com.zalsavo.faar.service.location.control.LocationController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The debug panel's screens, opened as a user opens them: privacy settings, Debug, the place
 * detection plug-in, then one of its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    private Activity activity;
    private ListView menu;
    private Dialog screenDialog;

    @Before
    public void openDebugMenu() throws Exception {
        // The place is added after enabledActivity has started the stub server, and it uses the
        // app's own organization id so it lists as an organization place.
        activity = Screens.enabledActivity();
        // An organization place of the app's organization.
        StubServer.putPlace("{\"id\": 7001, \"name\": \"Harbour Office\", \"organization_id\": "
                + ServiceRegistry.getInstance(activity).getUserApplicationService().getOrganizationId()
                + ", \"geo_fence_circle\": {\"location\": {\"latitude\": 37.8, \"longitude\": -122.4}, \"radius\": 150}}");
        Screens.Answer<Void> shown = new Screens.Answer<Void>();
        ContextCoreConnectorFactory.get(activity).showUpdatePermissionsUI(activity, shown);
        assertEquals("success", shown.await());
        find(latestDialog(), "Debug").performClick();
        shadowOf(find(latestDialog(), ListView.class)).performItemClick(0);
        // The tests address the menu's screens by position: 0 organization places, 1 private
        // places, 3 place events, 4 simulation, 5 monitor settings.
        menu = find(find(latestDialog(), DebugMenuView.class), ListView.class);
    }

    @Test
    public void organizationPlacesListsTheServersPlaces() throws Exception {
        BaseDebugView places = open(0, PlaceListView.class);
        int harbour = rows(places).indexOf("Harbour Office");
        assertTrue(harbour >= 0);

        // After a place row is clicked, the latest dialog must hold a DebugMenuView.
        shadowOf(places.getListView()).performItemClick(harbour);
        assertNotNull(find(latestDialog(), DebugMenuView.class));
    }

    @Test
    public void addedPrivatePlaceIsListedInPrivatePlaces() throws Exception {
        BaseDebugView places = open(1, PrivatePlacesView.class);
        find(places, "Add Private Place").performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        View save = find(latestDialog(), "Save");
        String[] values = {"Corner Bakery", "37.79", "-122.41", "80"};
        // Save must stay disabled while fewer than all four fields are filled; values go into the
        // form's EditTexts by layout index: name, latitude, longitude, radius.
        for (int i = 0; i < values.length; i++) {
            assertFalse(save.isEnabled());
            Screens.all(form.getWindow().getDecorView(), EditText.class).get(i).setText(values[i]);
        }
        assertTrue(save.isEnabled());
        save.performClick();
        // Saving is asynchronous, so this waits up to 500 rounds of 20 ms for the form to close.
        for (int i = 0; i < 500 && form.isShowing(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertFalse(form.isShowing());

        // screenDialog is still the private places dialog recorded by open, so refocusing it makes
        // the list load again.
        awaitRows(places);
        assertTrue(rows(places).contains("Corner Bakery"));
    }

    @Test
    public void simulatedArrivalIsListedInPlaceEventsAndAFailedReloadEmptiesTheList() throws Exception {
        shadowOf(menu).performItemClick(4);
        View simulation = latestDialog();
        find(simulation, ToggleButton.class).performClick();
        find(simulation, "Change Place").performClick();
        AlertDialog placeType = ShadowAlertDialog.getLatestAlertDialog();
        placeType.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The place picker appears only after the type is confirmed, so the wait ends when a
        // different AlertDialog becomes the latest.
        AlertDialog placePicker = awaitAlertAfter(placeType);
        int harbour = -1;
        for (int i = 0; i < placePicker.getListView().getCount(); i++) {
            // harbour keeps the last matching index, and stays -1 if the name is absent.
            harbour = "Harbour Office".equals(placePicker.getListView().getItemAtPosition(i)) ? i : harbour;
        }
        shadowOf(placePicker.getListView()).performItemClick(harbour);
        placePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Confirming the generated event schedules it five seconds ahead, as the toast says, so
        // idleFor of five seconds runs it before the events list is opened.
        generateButton(simulation).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Scheduled AT event for Harbour Office in 5 seconds", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        BaseDebugView events = open(3, PlaceEventsView.class);
        assertTrue(((String) events.getListView().getItemAtPosition(0)).startsWith("AT Harbour Office: "));

        LocationController location = ServiceRegistry.getInstance(activity).getLocationClient();
        GeofencePermission permission = PluginProvider.getGeofencePermission(activity);
        // With location settings turned off, a reload after refocus must leave the events list
        // empty. The finally block restores the settings from the geofence permission even if the
        // assertion fails.
        location.onSettingsChanged(false, false);
        try {
            screenDialog.onWindowFocusChanged(true);
            idle();
            assertEquals("a failed reload leaves the list empty", 0, events.getListView().getCount());
        } finally {
            location.onSettingsChanged(permission.isActive(), permission.isBackgroundPermissionEnabled());
        }
    }

    @Test
    public void runStateSwitchesMonitoringWhenAllowed() {
        ContextPlaceConnector places = ContextPlaceConnectorFactory.get(activity);
        // Comparing with the start value lets the toggle be checked whichever way it starts.
        boolean before = places.isMonitoringPlacesWhenAllowed();
        shadowOf(menu).performItemClick(5);
        find(find(latestDialog(), MonitorSettingsView.class), ToggleButton.class).performClick();
        assertEquals(!before, places.isMonitoringPlacesWhenAllowed());
    }

    /** Opens the menu row's screen and lets it load, as the dialog gaining focus does. */
    private <T extends BaseDebugView> T open(int row, Class<T> type) throws InterruptedException {
        // screenDialog is taken right after the click, while the new screen's dialog is the
        // latest, because awaitRows and later steps refocus it.
        shadowOf(menu).performItemClick(row);
        T screen = find(latestDialog(), type);
        screenDialog = ShadowDialog.getLatestDialog();
        awaitRows(screen);
        return screen;
    }

    private void awaitRows(BaseDebugView screen) throws InterruptedException {
        screenDialog.onWindowFocusChanged(true);
        // A list that stays empty ends the wait after 250 rounds, about 5 seconds, without
        // failing.
        for (int i = 0; i < 250 && screen.getListView().getCount() == 0; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    private static List<String> rows(BaseDebugView screen) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < screen.getListView().getCount(); i++) {
            // Each item is cast to String; the debug lists are read as plain labels.
            rows.add((String) screen.getListView().getItemAtPosition(i));
        }
        return rows;
    }

    /** The button; a heading above it has the same text. */
    private static Button generateButton(View simulation) {
        // Only buttons are compared, so a heading with the same text is skipped; null is returned
        // if no button matches.
        for (Button button : Screens.all(simulation, Button.class)) {
            if ("Generate Place Event".contentEquals(button.getText())) {
                return button;
            }
        }
        return null;
    }

    private static AlertDialog awaitAlertAfter(AlertDialog previous) throws InterruptedException {
        // The loop compares identity, so it ends when a new AlertDialog is the latest. After 500
        // rounds it returns the latest dialog, which may still be previous.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == previous; i++) {
            idle();
            Thread.sleep(20);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
