package com.dorrizo.usercontext;

import android.content.Context;

import com.zalsavo.faar.service.registration.SenderIdForwarder;
import com.dorrizo.usercontext.core.ServiceRegistry;

/**
 * 
 * <pre>
 * This connector class wraps the Sender Id forwarder.
 * </pre>
 */
public class ContextPushNotificationsConnector {
	private static SenderIdForwarder registrar;

	/**
	 * Will register the sender id and setup push notifications for this client.
	 * 
	 * @param context
	 * @param senderId
	 */
	public static void registerForRemoteNotification(Context context, final String senderId) {
		if (registrar == null) {
			// Fully qualified because the imported ServiceRegistry is the core type. The faar
			// registry instance is assigned to it.
			ServiceRegistry registry = com.zalsavo.faar.service.ServiceRegistry.getInstance(context);
			registrar = new SenderIdForwarder(registry.getSenderIdStore());
		}
		registrar.storeSenderId(senderId);
	}
}
