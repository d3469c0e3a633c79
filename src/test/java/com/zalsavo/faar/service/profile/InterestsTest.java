package com.zalsavo.faar.service.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.BatteryManager;

import com.dorrizo.stubs.StubServer;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.api.ProfileConnector;
import com.dorrizo.usercontext.profile.listen.ProfileListener;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.profile.AttributeCategory;
import com.dorrizo.usercontext.protocol.profile.Profile;
import com.fenrirel.profile.CustomAttributes;
import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.ServerModeServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Interests: the profile built while the user permits profiling, its custom attributes and the
 * profile listeners, on the server-mode services.
 */
@RunWith(RobolectricTestRunner.class)
public class InterestsTest {

    private final List<Object> outcomes = new ArrayList<Object>();

    @Test
    public void profileFollowsTheRulesAndPermissionAndReachesListenersAndServer() throws Exception {
        ServerModeServices services = new ServerModeServices();
        User user = services.enable();
        StubServer.putRules("battery.charging=device.charging\nbattery.discharging=device.discharging\n");
        List<com.zalsavo.faar.protocol.profile.Profile> heard = new ArrayList<com.zalsavo.faar.protocol.profile.Profile>();
        services.profileListeners.addListener((ProfileListener) heard::add);

        requestProfile(services);
        assertEquals(ContextConnectorError.NO_PROFILE_PERMISSION.getErrorCode(), outcomes.get(0));

        services.session.updatePermission(true);
        for (int i = 0; i < 100 && services.profileLog.getRulesVersion().isEmpty(); i++) {
            Thread.sleep(50);
        }
        for (int plugged : new int[] {1, 1, 1, 0}) {
            services.batteryStatus.onReceive(services.context,
                    new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
            services.battery.sample();
        }
        CustomAttributes custom = new CustomAttributes();
        custom.addStringAttribute("team", "blue");
        services.profiles.setCustomAttributes(custom);

        Profile profile = (Profile) requestProfile(services);
        Map<String, Double> likelihoods = new HashMap<String, Double>();
        for (AttributeCategory category : profile.getAttributes().get("device").getAttributeCategories()) {
            likelihoods.put(category.getKey(), category.getLikelihood());
        }
        assertEquals(0.75, likelihoods.get("charging"), 1e-9);
        assertEquals(0.25, likelihoods.get("discharging"), 1e-9);
        assertEquals("blue", profile.getCustomAttributes().getStringAttribute("team"));
        assertEquals("blue", services.profiles.getCustomAttributes().getStringAttribute("team"));
        assertEquals("blue", heard.get(heard.size() - 1).getCustomAttributes().getAttributes().get("team"));
        JSONObject sent = ServerModeServices.heldUser(user, "profile", "custom_attributes", "attributes", "team");
        assertEquals("blue", sent.getString("team"));

        services.session.updatePermission(false);
        assertNull(services.profiles.getProfile());
        assertNull(services.profiles.getCustomAttributes());
    }

    /** Returns the profile, or the error code of the failure. */
    private Object requestProfile(ServerModeServices services) {
        outcomes.clear();
        new ProfileConnector(services.session, services.profiles).getProfile(new Callback<Profile>() {
            @Override
            public void success(Profile profile) {
                outcomes.add(profile);
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                outcomes.add(errorCode);
            }
        });
        return outcomes.get(0);
    }
}
