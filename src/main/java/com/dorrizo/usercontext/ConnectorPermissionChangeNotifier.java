package com.dorrizo.usercontext;

/**
 * Lets clients follow a connector's permission. Remove takes the listener that was added.
 */
public interface ConnectorPermissionChangeNotifier {

	void addConnectorPermissionChangeListener(ConnectorPermissionChangeListener listener);

	void removeConnectorPermissionChangeListener(ConnectorPermissionChangeListener listener);
}
