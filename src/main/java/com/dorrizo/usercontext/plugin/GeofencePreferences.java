package com.dorrizo.usercontext.plugin;

import android.content.Context;

import com.dorrizo.usercontext.prefs.PreferenceStore;

/**
 * Geofence service debug setting store
 */
public final class GeofencePreferences extends PreferenceStore {
  /**
   * Both names locate the stored flag, so renaming either one leaves a flag saved earlier unread.
   */
  private static String preferencesName = "GeofencePreferences";
  private static String simulationKey = "place_events_simulation_key";

  public GeofencePreferences(Context ctx) {
    super(ctx, preferencesName);
  }

  /**
   * Enable Place Events simulation
   */
  public void enableSimulation() {
    // The flag is read back by isSimulationEnabled through the same key.
    super.setBoolean(simulationKey, true);
  }

  /**
   * Disable Place Events simulation
   */
  public void disableSimulation() {
    super.setBoolean(simulationKey, false);
  }

  /**
   * Return true if Place Events simulation is enabled, false otherwise.
   */
  public boolean isSimulationEnabled() {
    return super.getBoolean(simulationKey);
  }

}
