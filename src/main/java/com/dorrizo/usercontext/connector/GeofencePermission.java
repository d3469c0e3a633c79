/*
 * Extends PermissionSettings, stored under the name GEOFENCE_PERMISSION, with a second background
 * flag kept in the inherited prefs under GEOFENCE_BG_PERMISSION. Each permission change goes first
 * to the base class and then to the ConnectorStatusRegistry singleton. The background flag counts
 * only while the base permission is active, and requireEnabled rethrows a missing permission as a
 * location-specific error.
 */
package com.dorrizo.usercontext.connector;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrizo.usercontext.core.ConnectorStatusRegistry;
import com.dorrizo.usercontext.plugin.PluginProvider;
import com.dorrizo.usercontext.protocol.AppNotEnabledException;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.NoPermissionException;
import com.dorrizo.usercontext.settings.PermissionSettings;

public final class GeofencePermission extends PermissionSettings {
	
    public GeofencePermission(Context context) {
        super(context, "GEOFENCE_PERMISSION");
        // When the properties disable background geofencing, the stored flag is forced to false on
        // every construction without dispatching a change.
        if (PluginProvider.getUserContextProperties(context).isBackgroundGeofencingDisabled()) {
        	storeBackgroundPermission(false);        	
        }
    }

	@Override
    protected final void dispatchPermissionChange(boolean featureEnabled) {
        super.dispatchPermissionChange(featureEnabled);
        ConnectorStatusRegistry.getInstance().onPermissionChanged();
    }
    
    public final void setBackgroundPermission(boolean value) {
    	// An unchanged value returns early, so listeners hear nothing. A changed value is stored
    	// before dispatch, and the dispatch reports the overall isActive() state, not the new
    	// background value.
    	if (value == readBackgroundPermission()) {
    		//no change
    		return;
    	}
    	storeBackgroundPermission(value);
    	dispatchPermissionChange(isActive());
    }

	private void storeBackgroundPermission(boolean value) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("GEOFENCE_BG_PERMISSION", value);
		// commit writes synchronously, so a read straight after sees the new value.
		edit.commit();
	}
    
    public final boolean isBackgroundPermissionEnabled() {
    	if (!isActive()) {
    		return false;
    	}
    	//active
    	return readBackgroundPermission();
    }

	private boolean readBackgroundPermission() {
		// Defaults to true when never stored, so background use is allowed until something sets it
		// otherwise.
		return prefs.getBoolean("GEOFENCE_BG_PERMISSION", true);
	}


    @Override
    public final void requireEnabled() throws AppNotEnabledException,
            NoPermissionException {
        try {
            super.requireEnabled();
        } catch (NoPermissionException e) {
            // Only NoPermissionException is remapped, to NO_LOCATION_PERMISSION, and
            // AppNotEnabledException propagates unchanged.
            throw new NoPermissionException(
                    ContextConnectorError.NO_LOCATION_PERMISSION);
        }
    }

}
