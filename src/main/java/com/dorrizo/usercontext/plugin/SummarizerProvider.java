package com.dorrizo.usercontext.plugin;

import android.content.Context;

import com.dorrizo.usercontext.connector.InterestPermission;

public final class SummarizerProvider {

	private static InterestPermission summarizer;

	/**
	 * Created once on first call. The context from that call is kept, and contexts passed later
	 * are ignored.
	 */
	public static InterestPermission getInstance(Context ctx) {
		if (summarizer == null) {
			summarizer = new InterestPermission(ctx);
		}
		return summarizer;
	}
}
