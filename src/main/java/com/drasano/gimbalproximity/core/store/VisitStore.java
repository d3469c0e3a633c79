/*
 * Wraps a size-limited cache named "VisitRepository." plus the constructor's name, so stores built
 * with different names use differently named caches. Visits are stored, fetched and removed by
 * caller-chosen keys.
 */
package com.drasano.gimbalproximity.core.store;

import com.drasano.gimbalproximity.InternalVisit;
import com.drasano.gimbalproximity.core.cache.Cache;
import com.drasano.gimbalproximity.core.cache.SizeLimitedCache;

import java.util.List;

public final class VisitStore
{
  private Cache<InternalVisit> store = null;
  
  public VisitStore(String name)
  {
    this.store = new SizeLimitedCache("VisitRepository." + name);
  }
  
  public final void clear()
  {
    this.store.clear();
  }
  
  public final InternalVisit getVisit(String key)
  {
    return this.store.get(key, InternalVisit.class);
  }
  
  public final void putVisit(String key, InternalVisit visit)
  {
    this.store.put(key, visit);
  }
  
  public final List<InternalVisit> getAllVisits()
  {
    return this.store.getAll(InternalVisit.class);
  }
  
  public final void removeVisit(String key)
  {
    this.store.remove(key);
  }
  

  /**
   * A size of zero, or any negative value the cache reports, means there are no visits.
   */
  public final boolean hasVisits() 
  {
	    if (this.store.size() <= 0)
	    {
	      return false;
	    }
	    return true;
  }

}
