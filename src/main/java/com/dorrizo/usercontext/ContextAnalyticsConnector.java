/*
 * Logs an analytics event through a lazily built internal connector that is shared across all
 * calls.
 */
package com.dorrizo.usercontext;

import android.content.Context;

import com.zalsavo.faar.service.ServiceRegistry;
import com.dorrizo.usercontext.protocol.AnalyticEvent;
import com.dorrizo.usercontext.protocol.GimbalException;

public class ContextAnalyticsConnector {
	
	private static InternalContextAnalyticsConnector connector;
	
	public static void log(Context context, AnalyticEvent event) throws GimbalException {
		ServiceRegistry registry = ServiceRegistry.getInstance(context);
		// The connector is created only on the first call, and later calls reuse it whatever
		// context they pass.
		if (connector==null) {
			connector = new InternalContextAnalyticsConnector(registry.getUserApplicationService(), registry.getAnalyticsProcessor());
		}
		connector.log(event);
	}
}
