package com.dorrizo.usercontext.plugin.debug;

import android.content.Context;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContextPlaceConnector;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.ui.dialog.ContentDialog;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plugin B view to display a list of organization places.
 * Clicking a place opens its debug menu in a dialog.
 * Extends a base debug view.
 */
public class PlaceListView extends BaseDebugView {

    /**
     * Shared by all instances; failures to load places are only logged here.
     */
    static final Logger LOG = LoggerFactory.getLogger(PlaceListView.class);

    private List<Place> places;

    /**
     * Constructor to initialize PlaceListView.
     *
     * @param context context of the view
     * @param connector connector used to load places
     * @param dialog dialog passed to the base view
     */
    public PlaceListView(final Context context,
            final ContextPlaceConnector connector,
            final ContentDialog dialog) {
        super(context, connector, dialog);
        // The base view's list is added as the only child when the view is built.
        this.addView(this.getListView());
    }

    /**
    *
    * @param places - set place list
    */
   protected final void setPlaces(final List<Place> places) {
       this.places = places;
   }


    /**
     * Method to interact on Item click.
     * @param index - Item index number
     */
    @Override
    protected final void onItemClicked(final int index) {
        // The index comes from the adapter items, which reload fills in the same order as places,
        // so it selects the matching place.
        ContentDialog dialog = new ContentDialog(this.getContext());
        dialog.show();
        dialog.setContentView(new DebugMenuView(this.getContext(), places.get(index)));
    }

    /**
     * Loads the organization places into the list.
     */
    @Override
    protected final void reload() {
        this.getConnector().allOrganizationPlaces(new Callback() {
            @Override
            public void failure(final int errorCode, final String message) {
                // On failure the list keeps whatever it showed before.
                LOG.error(message);
            }
            @Override
            public void success(final Object response) {
                // Unchecked cast: a list holding other element types fails only when it is
                // iterated below.
                final List<Place> addedPlaces = (List<Place>) response;

                // Items are cleared and refilled together with places, so adapter position i
                // always names places.get(i).
                getItems().clear();
                setPlaces(addedPlaces);
                for (Place place : addedPlaces) {
                    getItems().add(place.getPlaceName());
                }

                getAdapter().notifyDataSetChanged();
            }
        });
    }
}
