package com.drasano.gimbalproximity.core.store;

import com.ralrelix.proximity.impl.TransmitterInternal;

public final class TransmitterRecorder
{
  // Stores the transmitter identifier under its payload and caches the transmitter.
  public static void record(TransmitterInternal transmitterInternal, String payload)
  {
    // PayloadStore upper-cases the identifier, so a later lookup by identifier in any letter case
    // finds this payload.
    PayloadStore.getInstance().putPayload(transmitterInternal.getIdentifier(), payload);
    TransmitterCache.getInstance().saveTransmitter(transmitterInternal);
  }
}
