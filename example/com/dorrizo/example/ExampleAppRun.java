package com.dorrizo.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrizo.stubs.StubServer;
import com.ralrelix.service.ProximityService;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the example app under Robolectric against the stand-in server:
 * {@code mvn -B test -Dtest=ExampleAppRun}. Robolectric plays the device (Bluetooth LE on, the
 * permissions granted), this class plays the user (accepts the consent dialog) and one beacon (an
 * advertisement that the server knows).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleAppRun {

    private static final String BEACON_UUID = "960c45a6-244c-11e2-b299-00a0c60077ad";

    @Test
    public void run() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        // Robolectric binds no service by itself: it is told which component a bind reaches.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ProximityService.class), null);

        // What the organization's people put on the server: a place and some content. The first app
        // the server sees is organization 1.
        StubServer.putPlace("{\"id\":1,\"name\":\"Corner cafe\",\"organization_id\":1,"
                + "\"geo_fence_circle\":{\"location\":{\"latitude\":40.7,\"longitude\":-74.0},\"radius\":80}}");
        StubServer.putContent(null, "{\"uuid\":\"c-1\",\"title\":\"Coffee at the corner\","
                + "\"content_attributes\":{\"attributes\":{\"category\":\"coffee\"}}}");

        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            idle(20);
        }
        acceptConsent(ShadowDialog.getLatestDialog());
        for (int i = 0; i < 500 && activity.pending > 0; i++) {
            idle(20);
        }

        // A beacon the server knows, and one advertisement of it: its service UUID, then
        // manufacturer data with its 11-byte identifier.
        byte[] identifier = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        StringBuilder payload = new StringBuilder();
        for (byte b : identifier) {
            payload.append(String.format("%02X", b));
        }
        StubServer.putTransmitter(payload.toString(), "tx-1", "Front door", "owner-1");
        UUID service = UUID.fromString(BEACON_UUID);
        ByteBuffer record = ByteBuffer.allocate(33);
        record.put((byte) 17).put((byte) 0x07).putLong(service.getMostSignificantBits()).putLong(service.getLeastSignificantBits());
        record.put((byte) 14).put((byte) 0xFF).put((byte) 0x8C).put((byte) 0x00).put(identifier);
        ShadowBluetoothAdapter bluetooth = shadowOf(adapter);
        for (int i = 0; i < 500 && bluetooth.getLeScanCallbacks().isEmpty(); i++) {
            idle(20);
        }
        bluetooth.getLeScanCallbacks().iterator().next().onLeScan(null, -60, record.array());
        for (int i = 0; i < 500 && !activity.output.getText().toString().contains("didArrive"); i++) {
            idle(20);
        }
    }

    /** Ticks the terms box of the consent dialog and presses Enable. */
    private static void acceptConsent(Dialog dialog) {
        View enable = null;
        for (View view : views(dialog.getWindow().getDecorView(), new ArrayList<View>())) {
            if (view instanceof CheckBox) {
                ((CheckBox) view).setChecked(true);
            } else if (view instanceof TextView && "Enable".contentEquals(((TextView) view).getText())) {
                enable = (View) view.getParent();
            }
        }
        enable.performClick();
    }

    private static List<View> views(View view, List<View> all) {
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), all);
            }
        }
        return all;
    }

    /** The SDK works on threads of its own: lets them run while the main looper is idled. */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
