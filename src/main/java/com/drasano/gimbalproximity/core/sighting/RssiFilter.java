/*
 * Contract for smoothing a raw RSSI reading for one identifier, with the smoothing settings
 * supplied through proximity options.
 */
package com.drasano.gimbalproximity.core.sighting;

import com.ralrelix.proximity.ProximityOptions;

public interface RssiFilter {

    int smooth(int rssi, String bitmapId);

    void setOptions(ProximityOptions options);
}
