/*
 * Holds the service registry and connector factory shared by connector subclasses and offers
 * helpers they call. These are a gate that fails a callback unless the user application is
 * registered, a static permission report built from a registry's plugin manager and user
 * application service, and a factory for content notifier wrappers with fresh notifiers.
 */
package com.dorrizo.usercontext.core;

import com.zalsavo.faar.plugin.PluginManager;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.connector.PermissionResultHandler;
import com.dorrizo.usercontext.content.notify.ContentNotifierWrapper;
import com.dorrizo.usercontext.listener.ContentEventNotifier;
import com.dorrizo.usercontext.listener.PermissionChangeNotifier;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.api.PermissionReporter;

/**
 * Base class for connectors backed by the gimbal services.
 */
public class BaseConnector {
	/**
	 * Instantiate the connector with supporting services.
	 *
	 * @param services           supporting services
	 * @param connectorFactory services
	 */
	public BaseConnector(ServiceRegistry services,
								ConnectorFactory connectorFactory) {
		this.connectorFactory = connectorFactory;
		this.services = services;
	}

	/**
	 * Gimbal services, to be used by subconnectors
	 */
	private ServiceRegistry services;

	public final ServiceRegistry getServices() {
		return services;
	}

	private ConnectorFactory connectorFactory;


	public final ConnectorFactory getConnectorFactory() {
		return connectorFactory;
	}

	/**
	 * A new PermissionReporter is built on each call from the registry's current plugin manager
	 * and user application service.
	 */
	protected static void connect(ServiceRegistry services, PermissionResultHandler handler) {

		PluginManager pluginManager = services.getPluginManager();
		UserApplicationService userApplicationService = services.getUserApplicationService();
		PermissionReporter pe = new PermissionReporter(userApplicationService, pluginManager);
		pe.reportStatus(handler);
	}

	/**
	 * Returns true when registered; otherwise it reports GIMBAL_NOT_ENABLED's code and message to
	 * the callback and returns false, so callers do their work only inside an if on this result,
	 * as UserProfileService.getProfile does.
	 */
	protected final boolean checkGimbalEnabled(Callback<?> callback) {
		UserApplicationService applicationService = services.getUserApplicationService();
		if (applicationService.isRegistered()) {
			return true;
		}
		callback.failure(ContextConnectorError.GIMBAL_NOT_ENABLED.getErrorCode(), ContextConnectorError.GIMBAL_NOT_ENABLED.getErrorMessage());
		return false;
	}

	/**
	 * Private, so subclasses must use the two-argument constructor and supply both collaborators.
	 */
	private BaseConnector() {
	}

	public static ContentNotifierWrapper createContentNotifier() {
		return new ContentNotifierWrapper(new ContentEventNotifier(), new PermissionChangeNotifier());
	}

}
