/*
 * Builds the debug entry screen in one of two forms. The first constructor lists six debug tools
 * and, on a tap, opens a new ContentDialog holding the matching view, most of them wired to a
 * ContextPlaceConnector fetched for that tap. The second constructor shows the toString text of
 * one Place in a scrolling TextView, used as a detail page.
 */
package com.dorrizo.usercontext.plugin.debug;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalsavo.faar.service.ServiceRegistry;
import com.dorrizo.usercontext.ContextPlaceConnector;
import com.dorrizo.usercontext.ContextPlaceConnectorFactory;
import com.dorrizo.usercontext.plugin.simulation.SimulationController;
import com.dorrizo.usercontext.plugin.simulation.SimulationView;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.ui.dialog.ContentDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the debug views, each opened in a dialog, or shows the details of a
 * single place.
 */
public final class DebugMenuView extends LinearLayout {  
  public DebugMenuView(final Context context) {
    super(context);

    TypedValue value = new TypedValue();
    context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
    setBackgroundColor(getResources().getColor(value.resourceId));
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);
    
    ListView listView = new ListView(context);
    // The order of these labels is the contract for the position branches below, so adding or
    // reordering items requires changing both.
    List<String> items = new ArrayList<String>();
    items.add("Organization Places");
    items.add("Private Places");
    items.add("Private Point Of Interests");
    items.add("Place Events");
    items.add("Simulate Place Events");
    items.add("Run State");
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items);
    listView.setAdapter(adapter);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        // Fetched on each tap and handed to whichever view opens.
        ContextPlaceConnector connector = ContextPlaceConnectorFactory.get(context);
        ContentDialog dialog = new ContentDialog(context);
        // The dialog is shown before its content is set, and each tap opens its own dialog.
        dialog.show();
        if (position == 0) {
          dialog.setContentView(new PlaceListView(context, connector, dialog));
        } else if (position == 1) {
          dialog.setContentView(new PrivatePlacesView(context, connector, dialog));
        } else if (position == 2) {
          dialog.setContentView(new PrivatePoiView(context, connector, dialog));
        } else if (position == 3) {
          dialog.setContentView(new PlaceEventsView(context, connector, dialog));
        } else if (position == 4) {
          // Simulation uses a controller over the service registry instead of the connector.
          SimulationController simulationController = new SimulationController(context, ServiceRegistry.getInstance(context));
          dialog.setContentView(new SimulationView(context, simulationController));
        } else if (position == 5) {
          // This view gets no dialog, so it has no focus-driven reload from BaseDebugView.
          dialog.setContentView(new MonitorSettingsView(context, connector));
        } else {
          // Reached only if the list above gains an entry that has no branch here.
          throw new InternalError("Un-handled debug item");
        }
      }
    });
    addView(listView);
  }

  /**
   * Detail form: no orientation or list, just the place's toString in a scroll view so long text
   * stays readable.
   */
  public DebugMenuView(Context context, Place place) {
    super(context);
    
    TypedValue value = new TypedValue();
    context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
    setBackgroundColor(getResources().getColor(value.resourceId));
    
    ScrollView scrollView = new ScrollView(context);
    TextView textView = new TextView(context);
    textView.setText(place.toString());
    
    scrollView.addView(textView);
    addView(scrollView);
  }
}
