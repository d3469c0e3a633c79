/*
 * Forwards each place event to every registered observer, but only while the location controller
 * reports place monitoring enabled. An observer that throws is logged, and delivery continues with
 * the others.
 */
package com.dorrizo.usercontext.placemonitor.listeners;

import com.zalsavo.faar.service.util.ListenerSet;
import com.dorrizo.usercontext.protocol.PlaceEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaceEventList extends ListenerSet<PlaceEventObserver> {
    
    private static final Logger logger = LoggerFactory.getLogger(PlaceEventList.class);

    /**
     * Null until setLocationState runs. dispatchPlaceEvent reads it without a check, so the setter
     * must be called before the first dispatch.
     */
    private com.zalsavo.faar.service.location.control.LocationController locationState;
    
    public final void dispatchPlaceEvent(PlaceEvent placeEvent) {
        if (locationState.isPlaceMonitoringEnabled()) {
            for (PlaceEventObserver observer : this) {
                try {
                    observer.placeEvent(placeEvent);
                } catch (Exception ex) {
                    // The observer is passed as the placeholder argument so the log names which
                    // one failed, with the exception logged after it.
                    logger.warn("Listener failed: {}", observer, ex);
                }
            }          
        }
    }
    
    public final void setLocationState(com.zalsavo.faar.service.location.control.LocationController locationState) {
        this.locationState = locationState;
    }

}
