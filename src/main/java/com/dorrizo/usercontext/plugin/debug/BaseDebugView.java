/*
 * Provides the shared base for the debug list views: a themed vertical layout holding a ListView
 * backed by a String list through an ArrayAdapter. Subclasses fill the list in reload, call
 * notifyDataSetChanged on the adapter, and handle taps in onItemClicked by position. reload is
 * driven by the dialog's focus listener, not called by subclasses. Subclasses must add
 * getListView() to their own layout.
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

import com.dorrizo.usercontext.ContextPlaceConnector;
import com.dorrizo.usercontext.ui.dialog.ContentDialog;

import java.util.ArrayList;

public abstract class BaseDebugView extends LinearLayout {
  private ListView listView;
  /**
   * Backing list of the adapter; subclasses change it in place and then notify the adapter,
   * because swapping the list would disconnect it from the adapter.
   */
  private ArrayList<String> items;
  private ArrayAdapter<String> adapter;

  private ContextPlaceConnector connector;
  private ContentDialog dialog;

  public BaseDebugView(Context context, ContextPlaceConnector connector, ContentDialog dialog) {
    super(context);
    this.connector = connector;
    this.dialog = dialog;

    listView = new ListView(context);
    items = new ArrayList<String>();

    TypedValue value = new TypedValue();
    context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
    setBackgroundColor(getResources().getColor(value.resourceId));
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);

    adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items);
    listView.setAdapter(adapter);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes only the row position, so subclasses keep their own lists in the same order as
        // items to map a tap back to an object.
        onItemClicked(position);
      }

    });
    
    // Every focus change of the dialog triggers reload, whatever the flag is. This covers the
    // first load and refreshes the list after a child dialog on top closes.
    this.dialog.setFocusListener(new ContentDialog.FocusListener() {
      @Override
      public void onFocusChanged(boolean visible) {
        reload();
      }
    });
  }

  /**
   * Implement a click event handler.
   */
  protected abstract void onItemClicked(int pos);

  /**
   * Implement the load method.
   */
  protected abstract void reload();

  protected final ContextPlaceConnector getConnector() {
    return connector;
  }

  protected final ArrayList<String> getItems() {
    return items;
  }

  protected final ArrayAdapter<String> getAdapter() {
    return adapter;
  }

  /**
   * Public and not added to this layout here; each subclass places it itself.
   */
  public final ListView getListView() {
    return listView;
  }
}
