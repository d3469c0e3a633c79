package com.dorrizo.usercontext;

import android.content.Context;

import com.dorrizo.usercontext.connector.ContextCoreConnectorImpl;

/**
 * ContextCoreConnectorFactory definition for clients to fetch instance
 * of {@link ContextCoreConnector}.
 */
public class ContextCoreConnectorFactory {

	private static ContextCoreConnector instance;

	/**
	 * Get instance of ContextCore connector.
	 * 
	 * @param context
	 * @return ContextCoreConnector
	 */
	public static ContextCoreConnector get(Context context) {
		if (instance == null) {
			// Storing the application context keeps this process-wide instance from holding on to
			// a short-lived Activity or Service context.
			instance = new ContextCoreConnectorImpl(context.getApplicationContext());
		}
		return instance;
	}
}
