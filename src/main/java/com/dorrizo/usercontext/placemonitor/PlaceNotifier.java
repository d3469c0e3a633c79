/*
 * Turns private-place changes and deletions into calls on registered listeners, each wrapped in a
 * PlaceListenerHandler so delivery happens on that handler's thread. Changed places are converted
 * to the public place type before delivery. Deleted ids are passed on unchanged. Nothing is
 * delivered while the geofence permission reports disabled.
 */
package com.dorrizo.usercontext.placemonitor;

import com.zalsavo.faar.protocol.PrivatePlace;
import com.dorrizo.usercontext.PlaceListener;
import com.dorrizo.usercontext.convert.privateplace.PrivatePlaceConverter;
import com.dorrizo.usercontext.connector.GeofencePermission;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceObserver;
import com.dorrizo.usercontext.util.ListenerRegistry;
import com.dorrizo.usercontext.protocol.Place;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaceNotifier extends ListenerRegistry<PlaceListener> implements PlaceObserver {
    
    private static Logger logger = LoggerFactory.getLogger(PlaceNotifier.class);
    
    private GeofencePermission settings;

    public PlaceNotifier(PrivatePlaceConverter placeConverter, GeofencePermission settings) {
        this.settings = settings;
    }
    
    public synchronized final void addListener(PlaceListener listener) {
        // The handler wrapper, not the listener itself, is stored and called during dispatch.
        replaceListener(listener, new PlaceListenerHandler(listener));
    }

    @Override
    public final void placeChanged(PrivatePlace place) {
        if (settings.isEnabled()) {
            // The place is converted once, before the loop, so every listener gets the same
            // object. The conversion runs even when no listener is registered.
            Place newPlace = PrivatePlaceConverter.toPlace(place);
            for (final PlaceListener listener : getListeners()) {
                try {
                    listener.placeChanged(newPlace);
                } catch (Exception ex) {
                    // One listener throwing is logged and does not stop the remaining listeners.
                    logger.error("Listener failed", ex);
                }
            }            
        }
    }

    @Override
    public final void placeDeleted(Long placeId) {
        if (settings.isEnabled()) {
            for (final PlaceListener listener : getListeners()) {
                try {
                    // The id is forwarded as-is, including null if that is what arrived.
                    listener.placeDeleted(placeId);
                } catch (Exception ex) {
                    logger.error("Listener failed", ex);
                }
            }            
        }
    }
}
