/*
 * Receives place events from PlaceEventList, one call per event.
 */
package com.dorrizo.usercontext.placemonitor.listeners;

import com.dorrizo.usercontext.protocol.PlaceEvent;

public interface PlaceEventObserver {
    
    public void placeEvent(PlaceEvent placeEvent);
    
}
