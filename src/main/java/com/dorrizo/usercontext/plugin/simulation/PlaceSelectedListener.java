/*
 * Callback that a PlacePicker calls with the place type and the place chosen in its dialog.
 */
package com.dorrizo.usercontext.plugin.simulation;

import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.protocol.PlaceType;

public interface PlaceSelectedListener {

    void onPlaceSelected(PlaceType type, Place place);

}
