/*
 * Builds a dialog body that lists each sensor plugin offering a debug view, labelled by its
 * privacy-control id, and opens that view in a separate ContentDialog when its row is tapped.
 * Labels and the matching plugins are collected in step, so a list position indexes both.
 */
package com.dorrizo.usercontext.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalsavo.faar.plugin.PluginManager;
import com.zalsavo.faar.plugin.sensor.SensorPlugin;
import com.dorrizo.usercontext.ui.dialog.ContentDialog;
import com.dorrizo.usercontext.ui.dialog.DialogContentLayout;

import java.util.ArrayList;
import java.util.List;

public final class DebugPanel extends DialogContentLayout {

  private final TextView debugText;
  
  private final ArrayAdapter<String> adapter;
  
  private final List<String> labels;

  @SuppressWarnings({ "unchecked", "rawtypes"})
  public DebugPanel(final Activity activity, AlertDialog dialog,
      PluginManager pluginManager) {
    super(activity, dialog);

    // Set background to theme background color
    TypedValue backgroundValue = new TypedValue();
    // Resolves the theme's colorBackground attribute to its resource id so the panel is filled
    // with the theme's own background color.
    activity.getTheme().resolveAttribute(android.R.attr.colorBackground, backgroundValue, true);
    this.setBackgroundColor(getResources().getColor(backgroundValue.resourceId));

    this.debugText = new TextView(activity);

    ScrollView scrollView = new ScrollView(activity);
    scrollView.addView(debugText);

    labels = new ArrayList<String>();
    
    List<SensorPlugin> plugins = new ArrayList<SensorPlugin>();
    // With no plugin manager the list stays empty and the panel shows no rows.
    if(pluginManager != null) {
      plugins = pluginManager.getPlugins();
    }
    // The plugins with a debug view, in label order; the click listener below reads the list.
    final List<SensorPlugin> pluginList = new ArrayList<SensorPlugin>();
    
    for(final SensorPlugin plugin : plugins) {
      // Plugins whose debug view is null get no row.
      if(plugin.getDebugView(activity) == null) {
        continue;
      }
      labels.add(plugin.getPrivacyControl().getId());
      pluginList.add(plugin);
    }
    
    ListView listView = new ListView(activity);
    adapter =
        new ArrayAdapter(activity, android.R.layout.simple_list_item_1,
            labels);
    listView.setAdapter(adapter);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> items, View view, int position, long id){
        // The debug view is requested again on each click, so a plugin that now returns null opens
        // nothing.
        View v = pluginList.get(position).getDebugView(activity);
        if(v == null) {
          return;
        }
        ContentDialog dialog = new ContentDialog(getContext());
        dialog.show();
        dialog.setContentView(v);
      }
    });

    // Adds the list to the body area provided by DialogContentLayout.
    contentLayout.addView(listView);
  }

  @Override
  protected final String getTitle() {
    return "Debug";
  }
}
