/*
 * Callback that receives a sighting together with the transmitter it was resolved to.
 */
package com.drasano.gimbalproximity.core.sighting;

import com.ralrelix.proximity.impl.TransmitterInternal;

public interface ResolvedSightingListener {

    void onResolved(Sighting sighting, TransmitterInternal transmitter);

}
