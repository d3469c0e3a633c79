package com.zalsavo.faar.service.ppoi;

import android.content.Context;

import com.zalsavo.faar.protocol.PPOI;
import com.zalsavo.faar.service.cache.privateapi.BaseCache;

/**
 * Cache of PPOI entries stored under the name "com.zalsavo.faar.cache.PPOICache".
 */
public final class PpoiCache extends BaseCache<PPOI> {

    public PpoiCache() {
    }

    public PpoiCache(final Context context) {
        super(context, "com.zalsavo.faar.cache.PPOICache", PPOI.class);
    }

    public final void savePpoi(final PPOI ppoi) {
        // Entries are keyed by the PPOI id.
        store().put(ppoi.getId(), ppoi);
    }
}
