/*
 * Keeps transmitters in one lazily created, process-wide cache keyed by each transmitter's
 * identifier. Unlike PayloadStore, this class does not normalize keys, so lookups are
 * case-sensitive and must pass the identifier exactly as the transmitter reports it.
 */
package com.drasano.gimbalproximity.core.store;

import com.ralrelix.proximity.impl.TransmitterInternal;
import com.drasano.gimbalproximity.core.cache.Cache;
import com.drasano.gimbalproximity.core.cache.SizeLimitedCache;

public final class TransmitterCache
{
  private static TransmitterCache instance;
  private Cache<TransmitterInternal> transmitters;

  private TransmitterCache()
  {
    transmitters = new SizeLimitedCache("proximity.transmitters");
  }

  public static TransmitterCache getInstance()
  {
    if (instance == null) {
      instance = new TransmitterCache();
    }
    return instance;
  }

  public final TransmitterInternal getTransmitter(String identifier)
  {
    return transmitters.get(identifier, TransmitterInternal.class);
  }

  public final void saveTransmitter(TransmitterInternal transmitter)
  {
    transmitters.put(transmitter.getIdentifier(), transmitter);
  }
}
