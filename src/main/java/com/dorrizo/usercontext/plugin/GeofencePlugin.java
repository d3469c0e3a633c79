/*
 * Links the geofence permission to the location controller as a sensor plug-in. init() takes a
 * GeofencePermission from PluginProvider, registers this object as its listener and passes the
 * current active and background-permission flags to the location controller. Each later permission
 * change passes both flags again, and appRevoked resets the permission and switches the controller
 * off. Callers also get a privacy control that is created on first use, a recommended-sensor list
 * cached per activity, and a new debug view on each call.
 */
package com.dorrizo.usercontext.plugin;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zalsavo.faar.plugin.sensor.GpsSensor;
import com.zalsavo.faar.plugin.sensor.RecommendedSensor;
import com.zalsavo.faar.plugin.sensor.SensorPlugin;
import com.zalsavo.faar.plugin.sensor.WifiSettingsSensor;
import com.zalsavo.faar.plugin.sensor.WifiSleepSensor;
import com.zalsavo.faar.service.location.control.LocationController;
import com.zalsavo.faar.service.ServiceRegistry;
import com.dorrizo.usercontext.ConnectorPermissionChangeListener;
import com.dorrizo.usercontext.connector.GeofencePermission;
import com.dorrizo.usercontext.core.PlaceCategory;
import com.dorrizo.usercontext.plugin.debug.DebugMenuView;
import com.dorrizo.usercontext.plugin.category.PlaceDetectionPlugin;
import com.dorrizo.usercontext.ui.dialog.ContentDialog;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

public class GeofencePlugin implements SensorPlugin, ConnectorPermissionChangeListener {

	/**
	 * Created on the first getPrivacyControl call and returned on every later call.
	 */
	private PlaceCategory privacyControl;
	private Context context;
	private GeofencePermission geofencePermission;
	private LocationController locationController;
	private List<RecommendedSensor> recommendedSensors;
	/**
	 * The activity the cached recommendedSensors list was built for. It is compared by identity,
	 * so a new instance of the same screen rebuilds the list.
	 */
	private Activity recommendedFor;

	public GeofencePlugin(Context context) {
		LoggerFactory.getLogger(GeofencePlugin.class);
		this.context = context;
	}

	/**
	 * init() must run before permissionChanged, getRecommendedSensors or appRevoked, because those
	 * methods dereference geofencePermission and locationController.
	 */
	@Override
	public void init() {
		this.geofencePermission = PluginProvider.getGeofencePermission(context);
		this.geofencePermission.addListener(this);
		this.locationController = ServiceRegistry.getInstance(context).getLocationClient();
		this.locationController.onSettingsChanged(geofencePermission.isActive(), geofencePermission.isBackgroundPermissionEnabled());
	}

	@Override
	public void permissionChanged(Boolean active) {
		// The argument is not used. Both flags are read again from geofencePermission, so the
		// controller always gets the permission's current state.
		locationController.onSettingsChanged(geofencePermission.isActive(), geofencePermission.isBackgroundPermissionEnabled());
	}

	@Override
	public PlaceCategory getPrivacyControl() {
		if (privacyControl == null) {
			privacyControl = new PlaceDetectionPlugin(context);
		}
		return privacyControl;
	}

	@Override
	public List<RecommendedSensor> getRecommendedSensors(Activity activity) {
		if (geofencePermission.isActive()) {
			// The list is built for the activity passed in and reused while the same activity asks
			// again; another activity gets a new list. While inactive, each call returns a new
			// empty list.
			if (recommendedSensors == null || recommendedFor != activity) {
				recommendedFor = activity;
				recommendedSensors = new ArrayList<RecommendedSensor>();
				recommendedSensors.add(new WifiSettingsSensor(activity));
				recommendedSensors.add(new GpsSensor(activity));
				recommendedSensors.add(new WifiSleepSensor(activity));
			}
			return recommendedSensors;
		}
		return new ArrayList<RecommendedSensor>();
	}

	@Override
	public View getDebugView(Activity activity) {
		return new DebugMenuView(activity);
	}

	@Override
	public void appRevoked() {
		// The enabled state is reset first, and then the controller is told false for both flags.
		// The controller does not read the flags back from the permission here.
		geofencePermission.resetEnabled();
		locationController.onSettingsChanged(false, false);
	}

	@Override
	public View getDetailView(Activity activity, ContentDialog dialog) {
		return null;
	}
}
