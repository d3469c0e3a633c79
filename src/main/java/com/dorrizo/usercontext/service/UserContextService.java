/*
 * Extends GimbalService with place notifications: after the base setup has published the registry,
 * it reads that registry from ServiceHolder, creates the content notifier, and attaches one place
 * notifier and one place-event notifier to the registry's listener lists.
 */
package com.dorrizo.usercontext.service;

import android.content.Intent;

import com.dorrizo.usercontext.connector.ConnectorSettings;
import com.dorrizo.usercontext.placemonitor.PlaceEventNotifier;
import com.dorrizo.usercontext.placemonitor.PlaceNotifier;
import com.dorrizo.usercontext.core.BaseConnector;
import com.dorrizo.usercontext.core.ServiceHolder;
import com.dorrizo.usercontext.core.ServiceRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is the implementation of the SDK service.
 *
 */
@Deprecated
public class UserContextService extends GimbalService {

    private static final Logger logger = LoggerFactory.getLogger(GimbalService.class);

    /**
     * Copied from ServiceHolder.services in onCreate; null before then.
     */
    private ServiceRegistry services;

    private PlaceNotifier placeNotifier;

    private PlaceEventNotifier placeEventNotifier;

    @Deprecated
    public UserContextService() {
    }

    @Override
    @Deprecated
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @Deprecated
    public void onCreate() {
        // Any exception from the steps below is logged and swallowed; steps after the failing one
        // do not run, so for example a failure creating placeNotifier leaves neither notifier
        // registered.
        try {
            super.onCreate();

            // Must follow super.onCreate, which is where ServiceHolder.services is assigned.
            services = ServiceHolder.services;
            // Called before either notifier is created, so the content notifier exists before
            // place events can be delivered.
            BaseConnector.createContentNotifier();

            // The place listener is registered on the PlaceListenerList from getPlaceListeners().
            placeNotifier = ConnectorSettings.createPlaceNotifier(this);
            services.getPlaceListeners().addListener(this.placeNotifier);

            // The event listener is registered on the PlaceEventList from getPlaceEventListeners().
            placeEventNotifier = ConnectorSettings.createPlaceEventNotifier(this);
            services.getPlaceEventListeners().addListener(this.placeEventNotifier);

        } catch (Exception e) {
            logger.error("FAILED to onCreate()", e);
        }
    }

    @Override
    @Deprecated
    public void onDestroy() {
        super.onDestroy();
    }

}
