/*
 * Keeps payload strings in one process-wide SizeLimitedCache, created with capacity 2500, under
 * upper-cased keys. Lookups therefore ignore case: a value put under "ab12" is read back with
 * either "AB12" or "ab12".
 */
package com.drasano.gimbalproximity.core.store;

import com.drasano.gimbalproximity.core.cache.Cache;
import com.drasano.gimbalproximity.core.cache.SizeLimitedCache;

public final class PayloadStore
{
  private static PayloadStore instance;
  private static int capacity = 2500;
  private Cache payloads = new SizeLimitedCache("proximity.payloads", capacity);
  
  private PayloadStore() {}
  
  public static PayloadStore getInstance()
  {
    if (instance == null) {
      instance = new PayloadStore();
    }
    return instance;
  }
  
  public final String getPayload(String rawKey)
  {
    String key = normalizeKey(rawKey);
    return (String)this.payloads.get(key, String.class);
  }
  
  // The second argument is the key; keys are stored upper-cased.
  public final void putPayload(String payload, String identifier)
  {
    identifier = normalizeKey(identifier);
    this.payloads.put(identifier, payload);
  }
  
  /**
   * A null key stays null instead of failing on toUpperCase.
   */
  private static String normalizeKey(String key)
  {
    String str = null;
    if (key != null) {
      str = key.toUpperCase();
    }
    return str;
  }
}
