package com.zalsavo.faar.service.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrizo.stubs.StubServer;
import com.zalsavo.faar.service.ServerModeServices;
import com.zalsavo.gojira.logging.PrefLogService;
import com.zalsavo.gojira.logging.ProfileLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules update as ServiceRegistry wires it: the profile logger is the rule engine, the log
 * service the rules store.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesUpdateTest {

    @Test
    public void newRulesAreLoadedAndInvalidOnesRevertedToTheOldFile() throws Exception {
        ServerModeServices services = new ServerModeServices();
        services.enable();
        PrefLogService store = services.profileLog;
        ProfileLogger engine = services.profileLogger;
        RulesUpdater updater = services.rules;

        String version = StubServer.putRules("# battery\nbattery.charging=device.charging\n");
        updater.update();
        assertEquals(version, store.getRulesVersion());
        assertTrue(engine.log("battery.charging"));
        assertFalse(engine.log("battery.discharging"));

        StubServer.putRules("battery.discharging\n");
        updater.update();
        assertEquals("the version of the rules kept", version, store.getRulesVersion());
        assertFalse(engine.log("battery.discharging"));
        assertTrue("the kept file is loaded after a restart",
                new ProfileLogger(services.context, store).log("battery.charging"));
    }
}
