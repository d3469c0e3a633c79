/*
 * Process-wide holder of an Android Context. getInstance returns null until initialize runs, and
 * later initialize calls keep the first context and ignore their argument.
 */
package com.drasano.gimbalproximity.core.state;

import android.content.Context;

public final class ContextHolder {

	private static ContextHolder instance;
	private Context context;

	private ContextHolder(Context pContext) {
		context = pContext;
	}

	public static ContextHolder getInstance() {
		return instance;
	}

	public synchronized static ContextHolder initialize(Context pContext) {
		if (instance == null) {
			instance = new ContextHolder(pContext);
		}
		return instance;
	}

	public final Context getContext() {
		return context;
	}

}
