/*
 * Holds a cached value with its key, insertion time and lifetime, and decides expiry against a
 * clock that is passed in or created by default. Entries sort newest first by insertion time.
 */
package com.zalsavo.faar.service.cache.privateapi;

import com.ralrelix.android.device.DeviceInfo;
import org.springframework.util.Assert;
import com.zalsavo.faar.service.util.TimeProvider;

public class CacheEntry<T> implements Comparable<CacheEntry<T>> {
	
	private T value;
	
	private String key;
	
	private long expireTimeInMilliseconds;
	
	private Long establishedInCacheTime;
	
	private final DeviceInfo timeProvider;
	
	/**
	 * Throws IllegalArgumentException when value or timeProvider is null. The
	 * insertion time is taken now from timeProvider.
	 */
	public CacheEntry(T value, long expireInMilliseconds, DeviceInfo timeProvider) {
		Assert.notNull(value, "value");
		Assert.notNull(timeProvider, "timeProvider");
		
		this.value = value;
		this.expireTimeInMilliseconds = expireInMilliseconds;
		this.timeProvider = timeProvider;
		this.establishedInCacheTime = timeProvider.getCurrentTime();
	}

	public CacheEntry() {
		// With no clock given a TimeProvider is used, and the insertion time stays unset until
		// setEstablishedInCacheTime is called.
		timeProvider = new TimeProvider();
	}
	
	public boolean expired() {
		long now = timeProvider.getCurrentTime();
		
		// Expiry is strict: an entry inserted at 1000 with a lifetime of 500 is still live at 1500
		// and expired at 1501.
		if ((now - establishedInCacheTime) > expireTimeInMilliseconds) {
			return true;
		}
		
		return false;
	}

	public T getValue() {
		return value;
	}

	public String getKey() {
		return key;
	}

	public long getExpireTimeInMilliseconds() {
		return expireTimeInMilliseconds;
	}

	public long getEstablishedInCacheTime() {
		return establishedInCacheTime;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setExpireTimeInMilliseconds(long expireTimeInMilliseconds) {
		this.expireTimeInMilliseconds = expireTimeInMilliseconds;
	}

	public void setEstablishedInCacheTime(long establishedInCacheTime) {
		this.establishedInCacheTime = establishedInCacheTime;
	}

	@Override
	public int compareTo(CacheEntry<T> another) {
		// The operands are reversed, so an entry inserted at 2000 compares below one inserted at
		// 1000 and sorts first.
		return another.establishedInCacheTime.compareTo(establishedInCacheTime);
	}
}
