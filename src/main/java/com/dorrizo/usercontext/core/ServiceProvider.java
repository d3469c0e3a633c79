package com.dorrizo.usercontext.core;

import android.content.Context;

import com.zalsavo.faar.service.util.UserContextProperties;
import com.dorrizo.usercontext.connector.ConnectorSettings;

public class ServiceProvider {

    protected ServiceProvider() {

        // hide from clients
    }

    /**
     * Created on first use and cached for the process; later calls ignore their context argument.
     */
    private static ConnectorFactory connectorFactory;

    protected static ConnectorFactory getConnectorFactory(Context context) {
        // lazy initialization of Factory
        if (connectorFactory == null) {
            // The settings are created first, since the factory is built from them.
            connectorFactory = new ConnectorFactory(getConnectorSettings(context));
        }
        return connectorFactory;
    }

    private static ConnectorSettings connectorSettings;

    /**
     * Returns the shared {@link ConnectorSettings}, creating it from the #Context on first use
     */
    protected static ConnectorSettings getConnectorSettings(Context context) {
        // lazy initialization of the settings
        if (connectorSettings == null) {
            UserContextProperties props = new UserContextProperties(context);

            // The API key and custom opt-in are read once, from the first context's properties.
            connectorSettings = new ConnectorSettings(context, props.getApiKey(), props.isCustomOptIn());
        }
        return connectorSettings;
    }

}
