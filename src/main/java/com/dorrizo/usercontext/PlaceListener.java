package com.dorrizo.usercontext;

import com.dorrizo.usercontext.protocol.Place;

/**
 * Receives changes to private places: a changed place, or the id of a deleted one.
 */
public interface PlaceListener {

	void placeChanged(Place place);

	void placeDeleted(Long placeId);
}
