/*
 * Fans place events out to registered listeners. Each listener added through addListener is
 * wrapped in a PlaceEventListenerHandler, so the call made here only queues a message and delivery
 * happens on that handler's thread. All events are ignored while the geofence permission reports
 * disabled.
 */
package com.dorrizo.usercontext.placemonitor;

import com.dorrizo.usercontext.PlaceEventListener;
import com.dorrizo.usercontext.connector.GeofencePermission;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceEventObserver;
import com.dorrizo.usercontext.util.ListenerRegistry;
import com.dorrizo.usercontext.protocol.PlaceEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaceEventNotifier extends ListenerRegistry<PlaceEventListener> implements PlaceEventObserver {
    
    private static Logger logger = LoggerFactory.getLogger(PlaceEventNotifier.class);

    private GeofencePermission settings;

    public PlaceEventNotifier(GeofencePermission settings) {
        this.settings = settings;
    }    
    
    public synchronized final void addListener(PlaceEventListener listener) {
        // The wrapper is what ends up receiving events, keyed by the original listener.
        replaceListener(listener, new PlaceEventListenerHandler(listener));
    }    
    
    @Override
    public final void placeEvent(PlaceEvent placeEvent) {
        if (settings.isEnabled()) {
            for (final PlaceEventListener listener : getListeners()) {
                try {
                    listener.placeEvent(placeEvent);
                } catch (Exception ex) {
                    logger.error("Listener failed", ex);
                }
            }          
        }
    }
    
}
