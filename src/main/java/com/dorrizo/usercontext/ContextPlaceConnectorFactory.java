/*
 * Lazily creates one PlaceConnector and returns that same instance on every later call.
 */
package com.dorrizo.usercontext;

import android.content.Context;

import com.dorrizo.usercontext.connector.PlaceConnector;

/**
 * Provides the shared {@link ContextPlaceConnector} instance.
 */
public class ContextPlaceConnectorFactory {

	private static ContextPlaceConnector instance;

	/**
	 * Synchronized so that concurrent first calls cannot build two connectors.
	 */
	public static synchronized ContextPlaceConnector get(Context context) {
		if (instance == null) {
			instance = new PlaceConnector(context);
		}
		return instance;
	}
}
