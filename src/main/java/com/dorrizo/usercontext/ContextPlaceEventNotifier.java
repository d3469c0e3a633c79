package com.dorrizo.usercontext;

/**
 * Lets clients receive place events. Remove takes the listener that was added.
 */
public interface ContextPlaceEventNotifier {

	void addPlaceEventListener(PlaceEventListener listener);

	void removePlaceEventListener(PlaceEventListener listener);
}
