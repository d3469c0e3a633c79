/*
 * Lists private points of interest by the text of their center, and opens a map at that center
 * when a row is tapped. reload replaces the list and the parallel interests list on success; on
 * failure it logs the error and keeps the old rows.
 */
package com.dorrizo.usercontext.plugin.debug;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContextPlaceConnector;
import com.dorrizo.usercontext.protocol.PrivatePointOfInterest;
import com.dorrizo.usercontext.ui.dialog.ContentDialog;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrivatePoiView extends BaseDebugView {
  /**
   * Same order as the adapter's items, so a row position picks the matching point.
   */
  List<PrivatePointOfInterest> interests;
  private Context context;
  static final Logger logger = LoggerFactory.getLogger(PrivatePoiView.class);
  
  public PrivatePoiView(Context context, ContextPlaceConnector connector, ContentDialog dialog) {
    super(context, connector,  dialog);
    this.context = context;
    addView(getListView());
  }

  @Override
  protected void onItemClicked(int pos) {
    PrivatePointOfInterest interest = interests.get(pos);
    if (interest != null) {
      // Builds "latitude,longitude" from the center, e.g. "1.5,2.5".
      String latlong = interest.getCenter().getLatitude() + "," + interest.getCenter().getLongitude();
      launchMap(latlong, context);
    }

  }

  private void launchMap(String latlong, Context context) {
    // For "1.5,2.5" this gives "geo:1.5,2.5?q=1.5,2.5", which centers the map and drops a marker
    // at that spot.
    String uri = "geo:" + latlong + "?q=" + latlong;
    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
    intent.setData(Uri.parse(uri));
    context.startActivity(intent);
  }

  @Override
  protected void reload() {
    getConnector().allPrivatePointsOfInterest(new Callback() {
      public void success(Object object) {
        List<PrivatePointOfInterest> poiList = (List<PrivatePointOfInterest>) object;
        getItems().clear();
        
        interests = poiList;
        for (PrivatePointOfInterest poi : poiList) {
          // The row label is the center's toString, not a name.
          getItems().add(poi.getCenter().toString());
        }

        getAdapter().notifyDataSetChanged();
      }

      public void failure(int code, String errorMessage) {
        // Only the message is logged; the code is dropped.
        logger.error(errorMessage);
      }
    });
  }

}
