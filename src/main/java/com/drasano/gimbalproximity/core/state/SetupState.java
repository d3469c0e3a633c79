/*
 * Reports whether app credentials are stored, caching the answer in a static field that starts as
 * NotInitialized.
 */
package com.drasano.gimbalproximity.core.state;

import android.content.Context;

import com.drasano.gimbalproximity.core.store.CredentialStore;

import org.springframework.util.StringUtils;

public enum SetupState {
	Initialized,
	NotInitialized;

	private static SetupState state;

	static {
		state = NotInitialized;
	}

	public static boolean isInitialized() {
		ContextHolder holder = ContextHolder.getInstance();
		if (holder != null) {
			Context context = holder.getContext();
			if (context != null) {
				boolean credAvailable = false;
				CredentialStore credStore = new CredentialStore(context);
				// StringUtils.hasText requires non-null text with at least one non-whitespace
				// character. Without a holder or context, the last computed state is returned
				// unchanged.
				if (StringUtils.hasText(credStore.getAppId()) && StringUtils.hasText(credStore.getAppSecret())) {
					credAvailable = true;
				}

				if (credAvailable) {
					state = Initialized;
				} else {
					state = NotInitialized;
				}
			}
		}

		if (state == Initialized) {
			return true;
		} else {
			return false;
		}
	}

}
