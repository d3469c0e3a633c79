/*
 * Links the interest permission to the user session as a sensor plug-in. init() takes the shared
 * InterestPermission, registers this object as its listener and passes the current active state to
 * the user session. Each later change passes that state again, and appRevoked resets the
 * permission and passes false. The plug-in offers no recommended sensors and no debug view. Its
 * privacy control is created on first use, and its detail view is a new InterestsDialog.
 */
package com.dorrizo.usercontext.plugin;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zalsavo.faar.plugin.sensor.RecommendedSensor;
import com.zalsavo.faar.plugin.sensor.SensorPlugin;
import com.zalsavo.faar.service.profile.session.UserSession;
import com.zalsavo.faar.service.ServiceRegistry;
import com.dorrizo.usercontext.ConnectorPermissionChangeListener;
import com.dorrizo.usercontext.connector.InterestPermission;
import com.dorrizo.usercontext.core.PlaceCategory;
import com.dorrizo.usercontext.plugin.category.PersonalizationPlugin;
import com.dorrizo.usercontext.ui.dialog.ContentDialog;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

public class InterestsPlugin implements SensorPlugin, ConnectorPermissionChangeListener {
	
	private PlaceCategory privacyControl;
	private Context context;
	/**
	 * interestPermission and userSession are set only in init(), which must run before
	 * permissionChanged or appRevoked.
	 */
	private InterestPermission interestPermission;
	private UserSession userSession;
	public InterestsPlugin(Context context) {
		LoggerFactory.getLogger(InterestsPlugin.class);
		this.context = context;
	}

	@Override
	public void init() {
		// InterestPermissionProvider hands out one shared InterestPermission, so each init() adds another
		// listener to that same instance.
		this.interestPermission = InterestPermissionProvider.getInstance(context);
		this.interestPermission.addListener(this);
		this.userSession = ServiceRegistry.getInstance(context).getUserSession();
		// Sends the current state once at start-up, so the session matches the permission without
		// waiting for a change event.
		this.userSession.updatePermission(interestPermission.isActive());
	}

	@Override
	public void permissionChanged(Boolean active) {
		// The argument is ignored. The current state is read from interestPermission.
		userSession.updatePermission(interestPermission.isActive());
	}

	@Override
	public PlaceCategory getPrivacyControl() {
		if (privacyControl == null) {
			privacyControl = new PersonalizationPlugin(context);
		}
		return privacyControl;
	}

	@Override
	public List<RecommendedSensor> getRecommendedSensors(Activity activity) {
		// Returns a new empty list on each call.
		return new ArrayList<RecommendedSensor>();
	}

	@Override
	public View getDebugView(Activity activity) {
		return null;
	}

	@Override
	public void appRevoked() {
		interestPermission.resetEnabled();
		userSession.updatePermission(false);
	}

	@Override
	public View getDetailView(Activity activity, ContentDialog dialog) {
		// Each call builds a new dialog, and each dialog starts its own profile request.
		return new InterestsDialog(activity, dialog);
	}
}
