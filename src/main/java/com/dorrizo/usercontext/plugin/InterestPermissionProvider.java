package com.dorrizo.usercontext.plugin;

import android.content.Context;

import com.dorrizo.usercontext.connector.InterestPermission;
import com.zalsavo.faar.service.ServiceRegistry;

public final class InterestPermissionProvider {

	private static InterestPermission interestPermission;

	/**
	 * Created once on first call. The context from that call is kept, and contexts passed later
	 * are ignored.
	 */
	public static InterestPermission getInstance(Context ctx) {
		if (interestPermission == null) {
			// The registry's interests plug-in asks for this instance while the registry is built:
			// the registry comes first, so that one instance is made.
			ServiceRegistry.getInstance(ctx);
		}
		if (interestPermission == null) {
			interestPermission = new InterestPermission(ctx);
		}
		return interestPermission;
	}
}
