/*
 * Base for place pickers: a subclass fetches a list and calls showPlaceChooser, which shows a
 * single-choice dialog of place names titled by getTitle(). Listeners added through addListener
 * are kept in order. Pressing Ok passes getPlaceType() and the chosen place to each of them;
 * Cancel only closes the dialog.
 */
package com.dorrizo.usercontext.plugin.simulation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.protocol.PlaceType;

import java.util.ArrayList;
import java.util.List;

public abstract class PlacePicker {
    private final Context context;
    /**
     * Kept for the picker's lifetime; duplicates are allowed and nothing removes entries.
     */
    private final List<PlaceSelectedListener> listeners;

    public PlacePicker(final Context context) {
        this.context = context;
        listeners = new ArrayList<PlaceSelectedListener>();
    }

    public abstract String getTitle();
    public abstract PlaceType getPlaceType();

    public final Context getContext() {
        return context;
    }

    protected final void showPlaceChooser(final List<Place> places) {
        final AlertDialog.Builder chooser = new AlertDialog.Builder(context);
        // Names are built in list order, so a row index is also the index into places.
        String[] placeNames = placeNames(places);

        chooser.setTitle(getTitle());
        // Row 0 starts checked, so pressing Ok without touching the list picks the first place;
        // the null listener means tapping a row only moves the check.
        chooser.setSingleChoiceItems(placeNames, 0, null);
        chooser.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                AlertDialog chooser = (AlertDialog) dialog;
                // Index of the checked row; for example, 2 delivers places.get(2) to every
                // listener.
                int selectedIndex = chooser.getListView().getCheckedItemPosition();
                for (PlaceSelectedListener listener : listeners) {
                    listener.onPlaceSelected(getPlaceType(), places.get(selectedIndex));
                }

                dialog.dismiss();
            }
        });

        chooser.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        chooser.create().show();
    }

    private static String[] placeNames(final List<Place> places) {
        String[] placeNames = new String[places.size()];
        for (int i = 0; i < places.size(); i++) {
            placeNames[i] = places.get(i).getPlaceName();
        }
        return placeNames;
    }

    public final void addListener(final PlaceSelectedListener listener) {
        this.listeners.add(listener);
    }
}
