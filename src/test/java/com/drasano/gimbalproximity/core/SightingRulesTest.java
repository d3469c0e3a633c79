/*
 * Checks three building blocks of sighting handling. SightingThrottler, once configured, lets one
 * sighting per transmitter key through within its threshold. ExpiringCache updates or inserts a
 * value and removes an entry from all its lookups. Sighting and TransmitterInternal come back
 * equal after a write to and read from a Parcel.
 */
package com.drasano.gimbalproximity.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.drasano.gimbalproximity.core.cache.ExpiringCache;
import com.drasano.gimbalproximity.core.sighting.Sighting;
import com.drasano.gimbalproximity.core.sighting.SightingThrottler;
import com.ralrelix.proximity.ProximityOptions;
import com.ralrelix.proximity.impl.TransmitterInternal;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SightingRulesTest {

    @Test
    public void throttlerLetsOneSightingPerTransmitterThroughWithinTheThreshold() {
        SightingThrottler throttler = new SightingThrottler();
        // Before configure is called, the throttler lets every call through, even the same key
        // twice in a row.
        assertTrue("no threshold passes everything", throttler.shouldSend("a") && throttler.shouldSend("a"));
        ProximityOptions options = new ProximityOptions();
        // The threshold is 60000 ms. The test makes all its calls well within that window, so no
        // time needs to pass.
        options.setOption("sighting-throttler-threshold-in-milliseconds", 60000);
        throttler.configure(options);
        assertTrue(throttler.shouldSend("a"));
        // Within the window, a second "a" is held back.
        assertFalse(throttler.shouldSend("a"));
        // The window is kept per key, so "b" passes even though "a" was just sent.
        assertTrue(throttler.shouldSend("b"));
        throttler.configure(new ProximityOptions());
        // "b" was sent once the threshold was set, so it is still inside its 60 s window.
        assertFalse("options without the key keep the threshold", throttler.shouldSend("b"));
    }

    @Test
    public void expiringCacheRemovesEntriesFromBothMaps() {
        ExpiringCache<String> cache = new ExpiringCache<String>(String.class);
        cache.put("k", "v1");
        // updateValue replaces the value of a key that is already there.
        cache.updateValue("k", "v2");
        // updateValue also inserts a key that is not there yet.
        cache.updateValue("n", "new");
        assertEquals("v2", cache.get("k", String.class));
        // getAll returns the values in insertion order.
        assertEquals(Arrays.asList("v2", "new"), cache.getAll(String.class));
        cache.remove("k");
        assertNull(cache.get("k", String.class));
        // Only "n" is left once "k" is removed.
        assertEquals(1, cache.size());
    }

    @Test
    public void sightingsAndTransmittersComeBackWholeFromAParcel() {
        Sighting sighting = new Sighting();
        sighting.setPayload("0A0B0C");
        sighting.setRssi(-60);
        sighting.setServiceId("service-1");
        sighting.setDate(new Date(1700000000000L));
        sighting.setTimezone("Europe/Paris");
        sighting.setLatitude("48.85");
        sighting.setLongitude("2.29");
        sighting.setAccuracy("10.0");
        sighting.setFixTime("1700000000000");
        sighting.setVersion((byte) 1);
        sighting.setSequenceNumber(7L);
        sighting.setTemperature(21);
        sighting.setBatteryLevel(3);
        // Every field is set, so equals compares every value after it has been rebuilt from the
        // parcel.
        assertEquals(sighting, throughAParcel(sighting));

        TransmitterInternal transmitter = new TransmitterInternal();
        transmitter.setIdentifier("AB12-CD34");
        transmitter.setName("Front door");
        // Only the identifier and name are set, so battery and temperature go through the parcel
        // unset.
        assertEquals("unknown battery and temperature stay unknown", transmitter, throughAParcel(transmitter));
    }

    /**
     * writeParcelable records the class along with its fields, and readParcelable uses the class
     * loader to find that class's CREATOR and rebuild a new instance.
     */
    private static Object throughAParcel(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(value, 0);
            // The data position must go back to 0 after writing, or the read would start past the
            // end of the data.
            parcel.setDataPosition(0);
            return parcel.readParcelable(value.getClass().getClassLoader());
        } finally {
            // recycle runs in finally, so the pooled parcel is returned even if reading throws.
            parcel.recycle();
        }
    }
}
