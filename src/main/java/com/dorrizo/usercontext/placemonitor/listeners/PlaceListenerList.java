/*
 * Broadcasts private-place changes and deletions to every registered observer. Unlike the
 * place-event list, it has no location gate, so each dispatch reaches all observers.
 */
package com.dorrizo.usercontext.placemonitor.listeners;

import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.service.util.ListenerSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaceListenerList extends ListenerSet<PlaceObserver> {
    
    private static final Logger logger = LoggerFactory.getLogger(PlaceListenerList.class);
        
    public final void dispatchPlaceChanged(PrivatePlace place) {
        for (PlaceObserver callback : this) {
            try {
                callback.placeChanged(place);
            } catch (Exception ex) {
                // A failure in one observer is logged at warn level and does not stop the others.
                logger.warn("Listener failed", ex);
            }
        }
    }

    public final void dispatchPlaceDeleted(Long placeId) {
        for (PlaceObserver callback : this) {
            try {
                callback.placeDeleted(placeId);
            } catch (Exception ex) {
                logger.warn("Listener failed", ex);
            }
        }
    }        
    
}
