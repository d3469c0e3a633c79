package com.zalsavo.faar.service.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrizo.stubs.StubServer;
import com.zalsavo.faar.service.ServiceRegistry;
import com.zalsavo.faar.service.Sdk;
import com.zalsavo.gojira.logging.PrefLogService;
import com.zalsavo.gojira.logging.ProfileLogger;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The registry's rules update: refused and failed updates keep the rules and free their connection,
 * new rules are loaded, invalid ones reverted to the kept file.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesUpdateTest {

    @After
    public void reset() throws Exception {
        Sdk.reset();
    }

    @Test
    public void newRulesAreLoadedAndInvalidOnesRevertedToTheOldFile() throws Exception {
        ServiceRegistry registry = Sdk.start();
        String version = StubServer.putRules("# battery\nbattery.charging=device.charging\n");
        Field field = ServiceRegistry.class.getDeclaredField("rulesUpdate");
        field.setAccessible(true);
        RulesUpdate updater = (RulesUpdate) field.get(registry);
        // Without a user the server refuses (401, with a body); each refusal frees its connection.
        Thread refused = new Thread(() -> {
            for (int i = 0; i < 3; i++) {
                updater.update();
            }
        });
        refused.start();
        refused.join(10_000L);
        assertFalse("a refused update holds no connection", refused.isAlive());
        Sdk.enable();   // the profile is enabled and the rules are fetched in the background
        PrefLogService store = new PrefLogService(Sdk.context());
        Sdk.await(() -> version.equals(store.getRulesVersion()));
        assertTrue(new ProfileLogger(Sdk.context(), store).log("battery.charging"));

        StubServer.putRules("battery.discharging\n");
        updater.update();
        assertEquals("the version of the rules kept", version, store.getRulesVersion());
        ProfileLogger engine = new ProfileLogger(Sdk.context(), store);
        assertTrue(engine.log("battery.charging"));
        assertFalse(engine.log("battery.discharging"));

        File download = Sdk.context().getFileStreamPath("tempdownloadrules");
        download.delete();
        assertTrue(download.mkdir());   // the download can't be opened
        StubServer.putRules("battery.charging=device.charging\nbattery.discharging=device.discharging\n");
        updater.update();
        assertEquals("an update that can't download keeps the rules", version, store.getRulesVersion());
    }
}
