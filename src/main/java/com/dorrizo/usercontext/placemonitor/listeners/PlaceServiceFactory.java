/*
 * Static factory that builds the place service from an Android context. It joins the registry, the
 * connector factory and the two observers into a PlaceManager.
 */
package com.dorrizo.usercontext.placemonitor.listeners;

import android.content.Context;

import com.zalsavo.faar.service.ServiceRegistry;
import com.dorrizo.usercontext.placemonitor.PlaceManager;
import com.dorrizo.usercontext.core.ServiceProvider;

public final class PlaceServiceFactory extends ServiceProvider {

    /**
     * Private, so the class is used only through its static method.
     */
    private PlaceServiceFactory() {
        
    }
    
    public static PlaceService create(final Context context, PlaceObserver placeObserver,
            PlaceEventObserver placeEventObserver) {
        // Each call builds a new manager, which registers the given observers again.
        PlaceService placeService = new PlaceManager(ServiceRegistry.getInstance(context), getConnectorFactory(context),
                placeObserver, placeEventObserver);
        return placeService;
    }

}
