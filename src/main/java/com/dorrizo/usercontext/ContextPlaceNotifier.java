package com.dorrizo.usercontext;

/**
 * Lets clients follow private place changes. Remove takes the listener that was added.
 */
public interface ContextPlaceNotifier {

	void addPlaceListener(PlaceListener listener);

	void removePlaceListener(PlaceListener listener);
}
