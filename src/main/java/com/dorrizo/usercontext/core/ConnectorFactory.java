/*
 * Creates connectors from one ConnectorSettings given at construction. The registrar and enroller
 * each receive credentials that the settings object builds anew on every call. ServiceProvider
 * keeps a single lazily created instance in a static field.
 */
package com.dorrizo.usercontext.core;

import com.zalsavo.faar.service.beacon.BeaconService;
import com.zalsavo.faar.service.location.control.LocationController;
import com.zalsavo.faar.service.user.UserProvider;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.dorrizo.usercontext.connector.ConnectorSettings;
import com.dorrizo.usercontext.api.AppEnroller;
import com.dorrizo.usercontext.api.AppRegistrar;
import com.dorrizo.usercontext.api.PlaceConnector;

/**
 * Simple factory for instantiation of preconfigured Connectors.
 */
public final class ConnectorFactory {

	private final ConnectorSettings connectorSettings;

	/**
	 * Instantiates a new Connector factory.
	 */
	public ConnectorFactory(ConnectorSettings connectorSettings) {
		this.connectorSettings = connectorSettings;

	}


    public final AppRegistrar createAppRegistrar(UserApplicationService applicationService) {
        return new AppRegistrar(applicationService, connectorSettings.buildCredentials());
    }

    /**
     * Static because it uses only its arguments, so callers need no factory instance or settings.
     */
    public static PlaceConnector createBeaconConnector(UserApplicationService applicationService,
                                                       BeaconService beaconService, LocationController locationClient) {
        return new PlaceConnector(applicationService, beaconService, locationClient);
    }

    public final AppEnroller createAppEnroller(UserProvider userProvider, UserApplicationService applicationService) {
        return new AppEnroller(userProvider, applicationService, connectorSettings.buildCredentials());
    }

}
