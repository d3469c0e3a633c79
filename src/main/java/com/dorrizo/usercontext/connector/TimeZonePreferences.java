/*
 * Keeps a few values in the private SharedPreferences file RelaspherePref: the time zone ID
 * obtained from DeviceInfo, a flag marking custom opt-in, and a list of time-zone change times
 * stored as a JSON array. Every write is committed synchronously. The change-times getter and
 * setter work as a pair: the setter serializes the whole list, replacing what was stored, and the
 * getter parses it back into a new list.
 */
package com.dorrizo.usercontext.connector;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrelix.android.device.DeviceInfo;
import com.zalsavo.faar.json.JsonMapper;
import com.zalsavo.faar.json.JsonWriteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles preference layer related operations and store or get data from
 * preferences.
 */
public final class TimeZonePreferences {

	public static final String USER_TIME_ZONE = "USER_TIME_ZONE";
	public static final String TIME_ZONE_CHANGE_TIMES = "TIME_ZONE_CHANGE_TIMES";
	public static final String SDK_ENABLED_USING_CUSTOM_OPT_IN = "SDK_ENABLED_USING_CUSTOM_OPT_IN";
	private DeviceInfo timeZoneProvider;
	private final SharedPreferences preferences;

	public TimeZonePreferences(final Context context,
			DeviceInfo timeZoneProvider) {
		this.timeZoneProvider = timeZoneProvider;
		preferences = context.getSharedPreferences("RelaspherePref",
				Context.MODE_PRIVATE);
	}

	public final String getUserTimeZone() {
		// Null until storeUserTimeZone has run once.
		return preferences.getString(USER_TIME_ZONE, null);
	}

	public final void storeUserTimeZone() {
		SharedPreferences.Editor edit = preferences.edit();
		// Reads the zone from DeviceInfo at call time, so each call stores whatever zone the
		// device reports then.
		edit.putString(USER_TIME_ZONE, timeZoneProvider.getTimeZone().getID());
		edit.commit();
	}

	public final void markCustomOptInEnabled() {
		SharedPreferences.Editor edit = preferences.edit();
		// Only ever sets true; nothing in this class clears the flag.
		edit.putBoolean(SDK_ENABLED_USING_CUSTOM_OPT_IN, true);
		edit.commit();
	}

	/**
	 * Returns a new, empty list when nothing is stored or when the stored JSON fails to parse.
	 * Parse errors are printed and swallowed, so the caller gets no signal that data was lost.
	 */
	public final List<Long> getTimeZoneChangeTimes() {
		final List<Long> registeredMillis = new ArrayList<Long>();
		String timeZoneJson = preferences.getString(TIME_ZONE_CHANGE_TIMES,
				null);

		if (timeZoneJson != null) {
			JsonMapper jsonMapper = new JsonMapper();
			Long[] timeMillis = null;
			try {
				timeMillis = jsonMapper.readValue(Long[].class, timeZoneJson);
				for (Long time : timeMillis) {
					registeredMillis.add(time);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return registeredMillis;
	}

	/**
	 * Replaces the whole stored list. A null list throws NullPointerException at toArray, and a
	 * JSON write failure is printed and leaves the old value in place.
	 */
	public final void setTimeZoneChangeTimes(List<Long> millis) {
		JsonMapper jsonMapper = new JsonMapper();
		try {
			// toArray yields an Object[], written as a JSON array that getTimeZoneChangeTimes
			// reads back as Long[].
			String millisJson = jsonMapper.writeValueAsString(millis.toArray());
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(TIME_ZONE_CHANGE_TIMES, millisJson);
			editor.commit();
		} catch (JsonWriteException e) {
			e.printStackTrace();
		}
	}
}
