package com.zalsavo.faar.service.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.dorrizo.stubs.StubServer;
import com.dorrizo.usercontext.ContextCoreConnector;
import com.dorrizo.usercontext.ContextCoreConnectorFactory;
import com.dorrizo.usercontext.ContextInterestsConnector;
import com.dorrizo.usercontext.ContextInterestsConnectorFactory;
import com.dorrizo.usercontext.InterestChangeListener;
import com.dorrizo.usercontext.plugin.category.PersonalizationPlugin;
import com.dorrizo.usercontext.protocol.profile.AttributeCategory;
import com.dorrizo.usercontext.protocol.profile.Profile;
import com.dorrizo.usercontext.protocol.profile.CustomAttributes;
import com.zalsavo.faar.lifecycle.wifi.WifiScanner;
import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.ServiceRegistry;
import com.zalsavo.faar.service.Sdk;
import com.zalsavo.faar.service.profile.session.UserSession;
import com.zalsavo.gojira.logging.PrefLogService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Interests through the interests connector: the profile built from the rules, its custom
 * attributes and the interest listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class InterestsTest {

    @After
    public void reset() throws Exception {
        Sdk.reset();
    }

    @Test
    public void profileFollowsTheRulesAndReachesListenersAndServer() throws Exception {
        ServiceRegistry registry = Sdk.start();
        StubServer.putRules("battery.charging=device.charging\nbattery.discharging=device.discharging\n");
        User user = Sdk.enable();
        ContextInterestsConnector interests = ContextInterestsConnectorFactory.get(Sdk.context());
        List<Profile> heard = new ArrayList<Profile>();
        interests.addInterestChangeListener(Sdk.keep(heard::add));
        List<Profile> heardAfterRemoval = new ArrayList<Profile>();
        InterestChangeListener removed = Sdk.keep(heardAfterRemoval::add);
        interests.addInterestChangeListener(removed);
        interests.removeInterestChangeListener(removed);
        assertTrue(interests.isPermissionEnabled());

        Sdk.await(() -> !new PrefLogService(Sdk.context()).getRulesVersion().isEmpty());
        // The battery job's first run (at once, on the job thread) samples too: it comes before these.
        Sdk.await(() -> Sdk.context().getSharedPreferences("com.ralrelix", 0).getLong("BatteryJob.lastRun", 0) != 0);
        for (int plugged : new int[] {1, 1, 1, 0}) {
            Sdk.context().sendStickyBroadcast(
                    new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
            shadowOf(Looper.getMainLooper()).idle();
            registry.getBatteryResource().sample();
        }
        CustomAttributes custom = new CustomAttributes();
        custom.addStringAttribute("team", "blue");
        interests.setCustomAttributes(custom);

        Profile profile = Sdk.result(interests::requestProfile);
        Map<String, Double> likelihoods = new HashMap<String, Double>();
        for (AttributeCategory category : profile.getAttributes().get("device").getAttributeCategories()) {
            likelihoods.put(category.getKey(), category.getLikelihood());
        }
        assertEquals(0.75, likelihoods.get("charging"), 1e-9);
        assertEquals(0.25, likelihoods.get("discharging"), 1e-9);
        assertEquals("blue", profile.getCustomAttributes().getStringAttribute("team"));
        assertEquals("blue", interests.getCustomAttributes().getStringAttribute("team"));
        Sdk.await(() -> !heard.isEmpty());
        assertEquals("blue", heard.get(heard.size() - 1).getCustomAttributes().getStringAttribute("team"));
        assertTrue("a removed listener hears nothing", heardAfterRemoval.isEmpty());
        assertEquals("blue", Sdk.held(user, "profile", "custom_attributes", "attributes", "team").getString("team"));
    }

    @Test
    public void personalizationSwitchStopsProfilingWhenTheInterestsConnectorComesFirst() throws Exception {
        Sdk.prepare();
        ContextInterestsConnector interests = ContextInterestsConnectorFactory.get(Sdk.context());
        Sdk.enable();
        UserSession profiler = ServiceRegistry.getInstance(Sdk.context()).getUserSession();
        Sdk.await(profiler::hasProfilePermission);
        new PersonalizationPlugin(Sdk.context()).setEnabled(false);    // the privacy settings switch
        assertFalse(profiler.hasProfilePermission());
        assertFalse(interests.isPermissionEnabled());
    }

    @Test
    public void eachNetworkOfAWifiScanIsCountedOnceAfterTheJobsAreScheduledAgain() throws Exception {
        WifiManager wifi = (WifiManager) Sdk.context().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        Sdk.start();
        StubServer.putRules("wifi.HomeNet=network.home\n");
        ContextCoreConnector core = ContextCoreConnectorFactory.get(Sdk.context());
        Sdk.enable();
        Sdk.<Void>result(core::deleteAllUserData);
        Sdk.enable();   // the gimbal jobs are scheduled again
        UserSession profiler = ServiceRegistry.getInstance(Sdk.context()).getUserSession();
        Sdk.await(() -> profiler.hasProfilePermission() && shadowOf(Sdk.context()).getRegisteredReceivers()
                .stream().anyMatch(wrapper -> wrapper.broadcastReceiver instanceof WifiScanner));
        Sdk.await(() -> !new PrefLogService(Sdk.context()).getRulesVersion().isEmpty());

        ScanResult home = new ScanResult();
        home.SSID = "HomeNet";
        shadowOf(wifi).setScanResults(Arrays.asList(home));
        Sdk.context().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(1), new PrefLogService(Sdk.context()).getCounts().get("network.home"));
    }
}
