/*
 * Caches ContentRecord entries by string key, either with no arguments or bound to a Context under
 * a named store for ContentRecord. Both constructors cap the store at 45 entries and set a cleanup
 * interval of 5.
 */
package com.zalsavo.faar.service.content;

import android.content.Context;

import com.zalsavo.faar.service.cache.privateapi.BaseCache;

public final class ContentRecordCache extends BaseCache<ContentRecord> {

    public ContentRecordCache() {
        super();

        this.store().setMaxEntries(45);

        this.store().setCleanupInterval(5);
    }

    public ContentRecordCache(Context context) {
        super(context, "com.zalsavo.faar.cache.ContentDescriptor", ContentRecord.class);

        this.store().setMaxEntries(45);

        this.store().setCleanupInterval(5);
    }

    public ContentRecord get(String key) {

        return super.get(key);
    }

    /**
     * Writes straight to the store with the caller's expiration; ContentService passes 0 when a
     * descriptor has no expiry.
     */
    public void putRecord(String key, ContentRecord value, long expiration) {

        this.store().put(key, value, expiration);
    }
}
