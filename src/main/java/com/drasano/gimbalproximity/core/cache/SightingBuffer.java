/*
 * Holds items in two lists: pending ones added since the last drain, and flushed ones returned by
 * drain but not yet acknowledged. drain moves pending items into flushed and returns a copy of all
 * flushed items, so repeated drains without acknowledge return earlier items again; acknowledge
 * discards them. Together the two lists hold at most 1000 items.
 */
package com.drasano.gimbalproximity.core.cache;

import com.ralrelix.android.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public final class SightingBuffer<T> {

	private int capacity;
	private List<T> pending;
	private List<T> flushed;
	// Long.MAX_VALUE >> 1 marks "no timestamp recorded yet"
	private long pendingSince = Long.MAX_VALUE >> 1;
	private long flushedSince = Long.MAX_VALUE >> 1;
	private final DeviceInfo clock;

	public SightingBuffer(DeviceInfo pInfo, byte pUnused) {
		this(pInfo);
	}

	private SightingBuffer(DeviceInfo pInfo) {
		clock = pInfo;
		capacity = 1000;
		pending = new ArrayList<T>(capacity);
		flushed = new ArrayList<T>(capacity);
	}

	public final synchronized void add(T pElement) {
		pending.add(pElement);
		if (pending.size() == 1) {
			pendingSince = clock.getCurrentTime();
		}
		// Trims the oldest flushed items first: with 400 pending and 600 flushed, adding one
		// leaves 401 pending and 599 flushed.
		while ((flushed.size() > 0) && (size() > capacity)) {
			flushed.remove(0);
		}
		while (pending.size() > capacity) {
			pending.remove(0);
		}
	}

	public final int size() {
		return pending.size() + flushed.size();
	}

	public final synchronized long oldestTime() {
		return Math.min(pendingSince, flushedSince);
	}

	public final synchronized List<T> drain() {
		if (pending.size() > 0) {
			for (T t : pending) {
				flushed.add(t);
			}
			pending.clear();
			// Keeps the earlier time when flushed items from a previous drain are still present.
			flushedSince = Math.min(flushedSince, pendingSince);
			pendingSince = Long.MAX_VALUE >> 1;
		}
		return new ArrayList<T>(flushed);
	}

	public final synchronized void acknowledge() {
		pending.removeAll(flushed);
		flushed.clear();
		flushedSince = Long.MAX_VALUE >> 1;
	}

	public final synchronized void clear() {
		flushed.clear();
		pending.clear();
		pendingSince = Long.MAX_VALUE >> 1;
		flushedSince = Long.MAX_VALUE >> 1;
	}

}
