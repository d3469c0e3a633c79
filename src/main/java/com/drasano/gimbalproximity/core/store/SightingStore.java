/*
 * Holds sightings in an ExpiringCache keyed by each sighting's own payload. putSighting writes
 * through updateValue, and isAbsent treats a null lookup as no sighting.
 */
package com.drasano.gimbalproximity.core.store;

import com.drasano.gimbalproximity.core.cache.ExpiringCache;
import com.drasano.gimbalproximity.core.sighting.Sighting;

public final class SightingStore
{
  private ExpiringCache<Sighting> store;
  
  public SightingStore()
  {
    this.store = new ExpiringCache(Sighting.class);
  }
  
  public final Sighting getSighting(String payload)
  {
    return this.store.get(payload, Sighting.class);
  }
  
  /**
   * Returns a boxed Boolean that is true when the cache yields null for the payload.
   */
  public final Boolean isAbsent(String payload)
  {
    if (this.store.get(payload, Sighting.class) == null)
    {
      return Boolean.valueOf(true);
    }
    return Boolean.valueOf(false);
  }
  
  public final void putSighting(Sighting sighting)
  {
    this.store.updateValue(sighting.getPayload(), sighting);
  }
  
  public final void removeSighting(String payload)
  {
    this.store.remove(payload);
  }
}
