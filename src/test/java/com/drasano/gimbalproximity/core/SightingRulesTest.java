package com.drasano.gimbalproximity.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drasano.gimbalproximity.core.cache.ExpiringCache;
import com.drasano.gimbalproximity.core.sighting.SightingThrottler;
import com.ralrelix.proximity.ProximityOptions;

import java.util.Arrays;

import org.junit.Test;

public class SightingRulesTest {

    @Test
    public void throttlerLetsOneSightingPerTransmitterThroughWithinTheThreshold() {
        SightingThrottler throttler = new SightingThrottler();
        assertTrue("no threshold passes everything", throttler.shouldSend("a") && throttler.shouldSend("a"));
        ProximityOptions options = new ProximityOptions();
        options.setOption("sighting-throttler-threshold-in-milliseconds", 60000);
        throttler.configure(options);
        assertTrue(throttler.shouldSend("a"));
        assertFalse(throttler.shouldSend("a"));
        assertTrue(throttler.shouldSend("b"));
        throttler.configure(new ProximityOptions());
        assertFalse("options without the key keep the threshold", throttler.shouldSend("b"));
    }

    @Test
    public void expiringCacheRemovesEntriesFromBothMaps() {
        ExpiringCache<String> cache = new ExpiringCache<String>(String.class);
        cache.put("k", "v1");
        cache.updateValue("k", "v2");
        cache.updateValue("n", "new");
        assertEquals("v2", cache.get("k", String.class));
        assertEquals(Arrays.asList("v2", "new"), cache.getAll(String.class));
        cache.remove2("k");
        assertNull(cache.get("k", String.class));
        assertEquals(1, cache.size2());
    }
}
