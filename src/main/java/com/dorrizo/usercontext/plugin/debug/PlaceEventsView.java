/*
 * Lists the latest place events as text lines of the form "type name: time". Each reload clears
 * the list, then asks the connector for the events and appends one formatted line per event when
 * the callback succeeds. Taps do nothing.
 */
package com.dorrizo.usercontext.plugin.debug;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContextPlaceConnector;
import com.dorrizo.usercontext.protocol.PlaceEvent;
import com.dorrizo.usercontext.ui.dialog.ContentDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public final class PlaceEventsView extends BaseDebugView {

  /**
   * Used inside the callback to format each event's timestamp.
   */
  SimpleDateFormat dateFormat;

  public PlaceEventsView(Context context, final ContextPlaceConnector connector,
      ContentDialog dialog) {
    super(context, connector, dialog);

    TypedValue value = new TypedValue();
    context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
    setBackgroundColor(getResources().getColor(value.resourceId));
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);
    
    // Abbreviated month, day, year, then 12-hour time with seconds and an AM/PM marker, in the
    // default locale.
    dateFormat = new SimpleDateFormat("MMM d, yyyy h:mm:ss a");

    addView(getListView());
  }

  /**
   * Rows are for display only.
   */
  @Override
  protected void onItemClicked(int pos) {
  }

  @Override
  protected void reload() {
    // Cleared before the request; a failure leaves the list empty.
    getItems().clear();
    // Clearing happens before the request, so the list stays empty if the request fails.
    getAdapter().notifyDataSetChanged();
    
    getConnector().requestLatestPlaceEvents(new Callback() {
      public void success(Object object) {
        // Unchecked cast; the connector is expected to deliver a List of PlaceEvent here.
        List<PlaceEvent> placeEventList = (List<PlaceEvent>)object;
        
        for (PlaceEvent placeEvent : placeEventList) {
          
          Calendar calendar = Calendar.getInstance();
          // The event time is taken as epoch milliseconds.
          calendar.setTimeInMillis(placeEvent.getTime());
          
          String str = eventToString(placeEvent, calendar);
          
          // Appends to the list emptied in reload; nothing clears it again in this callback.
          getItems().add(str);
        }
        
        getAdapter().notifyDataSetChanged();
      }
      
      /**
       * Get string representation of place event from the fields.
       * @param placeEvent - PlaceEvent object
       * @param calendar - Calendar time object
       */
      private String eventToString(PlaceEvent placeEvent, Calendar calendar) {
        String str = "";
        
        if (placeEvent != null && calendar != null) {
          String eventTypeStr = placeEvent != null ? placeEvent.getEventType() : "";
          // An event without a place gives an empty name, so the line becomes "type : time".
          String placeNameStr = placeEvent.getPlace() != null ? placeEvent.getPlace().getPlaceName() : "";
          
          str = String.format("%s %s: %s", eventTypeStr, placeNameStr, 
            dateFormat.format(calendar.getTime()));
        }
        
        return str;
      }
      
      // Failures are ignored and the list stays empty.
      public void failure(int code, String errorMessage) {}
    });
  }
}
