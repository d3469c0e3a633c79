/*
 * Asks the connector for places through allPlaces and, if any come back, shows PlacePicker's
 * chooser so the choice reaches listeners tagged PRIVATE_PLACE. A null or empty list, or a
 * failure, ends in a toast instead.
 */
package com.dorrizo.usercontext.plugin.simulation;

import android.content.Context;
import android.widget.Toast;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContextPlaceConnector;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.protocol.PlaceType;

import java.util.List;

/**
 *
 * Provides a UI to select a private place and notifies its listeners.
 *
 */
public final class PrivatePlacePicker extends PlacePicker {

    /**
     * Set once in the constructor; only loadPrivatePlaces uses it.
     */
    private ContextPlaceConnector connector;

    /**
     * @param context
     * @param connector
     */
    public PrivatePlacePicker(final Context context, final ContextPlaceConnector connector) {
        super(context);
        this.connector = connector;
    }

    /**
     * Loads the private places and shows them for selection.
     */
    public void loadPrivatePlaces() {
        connector.allPlaces(new Callback() {

            @Override
            public void success(final Object response) {
                // The response is cast unchecked; the checks below mean showPlaceChooser always
                // gets at least one place.
                List<Place> places = (List<Place>) response;
                if (places == null || places.isEmpty()) {
                    Toast.makeText(getContext(), "Personal places is empty", Toast.LENGTH_SHORT).show();
                } else {
                    showPlaceChooser(places);
                }
            }

            @Override
            public void failure(final int code, final String errorMessage) {
                // Only the error message is shown; the code is dropped.
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public String getTitle() {
        return "Private Places";
    }

    @Override
    public PlaceType getPlaceType() {
        return PlaceType.PRIVATE_PLACE;
    }

}
