package com.dorrizo.usercontext.service;

import android.content.Context;

import com.zalsavo.faar.service.util.UserContextProperties;
import com.zalsavo.gojira.denali.location.LocationProvider;
import com.dorrizo.usercontext.core.ServiceRegistry;

/**
 * Binds the SDK service for a client that holds the context engine's location provider. Nothing in
 * the project holds one or reads the place store handed to it, so nothing here starts a
 * ServiceStarter; the services are started by action (the registry, the boot receiver).
 */
public final class ServiceStarter{
    private final Context context;
    private final String serviceAction;
    private final LocationProvider locationProvider;
    /**
     * Null until start() runs for the first time.
     */
    private LocalServiceBinder serviceBinder;

    public ServiceStarter(Context context, LocationProvider locationProvider){
        this.context = context;
        this.serviceAction = new UserContextProperties(context).getContextServiceAction();
        this.locationProvider = locationProvider;
    }

    /**
     * Synchronized with a null check, so binding is attempted at most once per starter. Later
     * calls do nothing, even if the first binding failed, because serviceBinder is already set.
     */
    public final synchronized void start(){
        if (serviceBinder == null){
            this.serviceBinder = new LocalServiceBinder(context, this, serviceAction);
            serviceBinder.bindToLocalService();
        }
    }

    /**
     * Called by the connection once bound; hands the service's place store to the location
     * provider.
     */
    public final void attachLocation(ServiceRegistry userRegistry){
        locationProvider.setPlaceStore(userRegistry.getLocationProvider());
    }
}
