package com.dorrizo.usercontext;

import com.dorrizo.usercontext.protocol.PlaceEvent;

/**
 * Receives place events (arrival at or departure from a place).
 */
public interface PlaceEventListener {

	void placeEvent(PlaceEvent placeEvent);
}
