package com.dorrizo.usercontext.core;

/**
 * Told when a connector permission changes; it has the shared content broadcaster send the new
 * permission snapshot to every content notifier.
 */
public final class ConnectorStatusRegistry {

	private static final ConnectorStatusRegistry instance = new ConnectorStatusRegistry();

	private ConnectorStatusRegistry() {
	}

	public static ConnectorStatusRegistry getInstance() {
		return instance;
	}

	/**
	 * Does nothing until the service has published its registry in ServiceHolder.
	 */
	public final void onPermissionChanged() {
		ServiceRegistry services = ServiceHolder.services;
		if (services != null) {
			services.getContentBroadcaster().refreshPermissions();
		}
	}
}
