/*
 * Lists the user's private places by name, with an Add button at the bottom that opens
 * AddPlaceView in a new dialog. reload replaces both the name list and the parallel places list on
 * success. A tap opens a dialog with the place's details at the same index.
 */
package com.dorrizo.usercontext.plugin.debug;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContextPlaceConnector;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.ui.dialog.ContentDialog;

import java.util.List;

public final class PrivatePlacesView extends BaseDebugView {

  /**
   * Kept in the same order as the adapter's items, so a row position indexes the matching Place.
   */
  private List<Place> places;
  private RelativeLayout layout;
  private Button addButton;
  /**
   * The button needs a view id so the list can be placed above it by RelativeLayout rules.
   */
  private int addButtonId;

  public PrivatePlacesView(final Context context, final ContextPlaceConnector connector,
      ContentDialog dialog) {
    super(context, connector, dialog);
    addButtonId = 1;

    layout = new RelativeLayout(context);

    TypedValue value = new TypedValue();
    context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
    setBackgroundColor(getResources().getColor(value.resourceId));
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);

    addButton = new Button(context);
    addButton.setId(addButtonId);
    addButton.setText("Add Private Place");
    addButton.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        ContentDialog dialog = new ContentDialog(context);
        dialog.show();
        dialog.setContentView(new AddPlaceView(context, connector, dialog));
      }
    });

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    params.addRule(RelativeLayout.ABOVE, addButtonId);

    addButton.setLayoutParams(params);
    layout.addView(addButton);

    RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    listViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    // Keeps the list above the button so the button stays visible below long lists.
    listViewParams.addRule(RelativeLayout.ABOVE, addButtonId);

    getListView().setLayoutParams(listViewParams);
    layout.addView(getListView());

    addView(layout);
  }

  protected void setPlaces(List<Place> places) {
    this.places = places;
  }

  @Override
  protected void onItemClicked(int pos) {
    ContentDialog dialog = new ContentDialog(getContext());
    dialog.show();
    // Uses places from the last successful reload; the index matches the row because both lists
    // are filled in one pass.
    dialog.setContentView(new DebugMenuView(getContext(), places.get(pos)));
  }

  @Override
  protected void reload() {
    getConnector().allPlaces(new Callback() {
      public void success(Object object) {
        List<Place> placeList = (List<Place>) object;
        // Cleared only on success, so a failed reload keeps the previous list and places together.
        getItems().clear();
        setPlaces(placeList);

        for (Place place : placeList) {
          getItems().add(place.getPlaceName());
        }

        getAdapter().notifyDataSetChanged();
      }

      public void failure(int code, String errorMessage) {

      }
    });
  }
}
