/*
 * Receives the GimbalService binder and copies each component reference out of the LocalBinder
 * into its own fields, then serves them through the usercontext ServiceRegistry interface as plain
 * field reads. The copy is taken once, in onServiceConnected, so later calls on this object do not
 * go back to the service's registry. After the fields are filled it hands itself to the
 * ServiceStarter, which reads the location provider from it. The getters take no lock, so another
 * thread may see null before the connection is made.
 */
package com.dorrizo.usercontext.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenrirel.store.PointOfInterestStore;
import com.zalsavo.faar.plugin.PluginManager;
import com.zalsavo.faar.service.content.ContentApi;
import com.zalsavo.faar.service.beacon.BeaconService;
import com.zalsavo.faar.service.privateplace.PrivatePlaceService;
import com.zalsavo.faar.service.health.HealthMonitor;
import com.zalsavo.faar.service.location.LocationProvider;
import com.zalsavo.faar.service.location.control.LocationController;
import com.zalsavo.faar.service.location.source.LocationSource;
import com.zalsavo.faar.service.ppoi.PpoiManager;
import com.zalsavo.faar.service.profile.ProfileService;
import com.zalsavo.faar.service.profile.session.UserSession;
import com.zalsavo.faar.service.registration.RegistrationService;
import com.zalsavo.faar.service.registration.SenderIdStore;
import com.zalsavo.faar.service.geofence.GeofenceMonitor;
import com.zalsavo.faar.service.geofence.activity.recognition.ActivityRecognizer;
import com.zalsavo.faar.service.geofence.activity.recognition.RecognitionSyncAgent;
import com.zalsavo.faar.service.user.UserProvider;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.zalsavo.faar.service.util.UserContextProperties;
import com.dorrizo.usercontext.connector.ConnectorPermissionListenerRegistry;
import com.dorrizo.usercontext.placemonitor.PlaceMonitoringFilters;
import com.dorrizo.usercontext.content.notify.ContentBroadcaster;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceEventList;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceListenerList;
import com.dorrizo.usercontext.profile.listen.ProfileListenerList;
import com.dorrizo.usercontext.core.AnalyticsProcessor;
import com.dorrizo.usercontext.core.ServiceRegistry;
import com.dorrizo.usercontext.util.ConnectorStatusMapper;

/**
 * This class creates an interface to the {@link GimbalService}
 */
public final class LocalServiceConnection implements ServiceConnection, ServiceRegistry {

    /**
     * All fields are null until onServiceConnected runs, and the getters below return null before
     * then.
     */
    private UserContextProperties userContextProperties;
    /**
     * Filled from the binder's getUserManager and returned again by getUserManager here.
     */
    private UserProvider userService;
    private BeaconService beaconService;
    private LocationProvider locationProvider;
    private ProfileService profileService;
    private GeofenceMonitor geofenceMonitor;
    private ActivityRecognizer activityRecognizer;
    /**
     * Filled from getContentStore; the field name differs from the getter, but both refer to the
     * same ContentApi.
     */
    private ContentApi contentService;
    private UserApplicationService userApplicationService;
    private UserSession userSession;
    private PpoiManager ppoiManager;
    private AnalyticsProcessor analyticsProcessor;
    private PointOfInterestStore pointOfInterestStore;
    private ConnectorPermissionListenerRegistry connectorPermissionListeners;
    private ContentBroadcaster contentBroadcaster;
    /**
     * Filled from getLocationClient and returned by it; the value is a LocationController.
     */
    private LocationController locationController;
    private RecognitionSyncAgent syncAgent;
    private PlaceEventList placeEventListeners;
    private PlaceListenerList placeListeners;
    /**
     * Filled from getConnectorStatusMapper and returned by the getter of the same name.
     */
    private ConnectorStatusMapper connectorStatus;
    private LocationSource locationSource;
    private ProfileListenerList profileListeners;
    private HealthMonitor healthMonitor;
    private RegistrationService registrationService;
    private PlaceMonitoringFilters placeMonitoringFilters;
    private PrivatePlaceService privatePlaceService;
    private SenderIdStore senderIdStore;
    private PluginManager pluginManager;

    /**
     * Must not be null: onServiceConnected calls it without a check as its final step.
     */
    private final ServiceStarter starter;

    /**
     * Construction does no work; nothing is read until the system delivers the binder to
     * onServiceConnected.
     */
    public LocalServiceConnection(ServiceStarter starter){
        this.starter = starter;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast succeeds only when the binder is GimbalService.LocalBinder, that is when the
        // service runs in this same process; a binder proxy from another process would throw
        // ClassCastException here, before any field is set.
        GimbalService.LocalBinder localBinder = (GimbalService.LocalBinder)binder;

        // Each LocalBinder getter reads the service's registry at this moment, so these fields are
        // a snapshot: if the registry later returns a different object for a getter, this
        // connection keeps the earlier one.
        this.userService = localBinder.getUserManager();
        this.beaconService = localBinder.getBeaconService();
        this.privatePlaceService = localBinder.getPrivatePlaceService();
        this.userContextProperties = localBinder.getProperties();
        this.locationProvider = localBinder.getLocationProvider();
        this.profileService = localBinder.getProfileService();
        this.geofenceMonitor = localBinder.getGeofenceMonitor();
        this.activityRecognizer = localBinder.getActivityRecognizer();
        this.contentService = localBinder.getContentStore();
        this.analyticsProcessor = localBinder.getAnalyticsProcessor();
        this.userApplicationService = localBinder.getUserApplicationService();
        this.contentBroadcaster = localBinder.getContentBroadcaster();
        this.userSession = localBinder.getUserSession();
        this.pointOfInterestStore = localBinder.getPointOfInterestStore();
        this.placeMonitoringFilters = localBinder.getPlaceMonitoringFilters();
        this.placeEventListeners = localBinder.getPlaceEventListeners();
        this.placeListeners = localBinder.getPlaceListeners();
        this.locationController = localBinder.getLocationClient();
        this.healthMonitor = localBinder.getHealthMonitor();
        this.ppoiManager = localBinder.getPpoiManager();
        this.profileListeners = localBinder.getProfileListeners();
        this.locationSource = localBinder.getLocationSource();
        this.connectorPermissionListeners = localBinder.getConnectorPermissionListeners();
        this.connectorStatus = localBinder.getConnectorStatusMapper();
        this.pluginManager = localBinder.getPluginManager();
        this.senderIdStore = localBinder.getSenderIdStore();
        this.registrationService = localBinder.getRegistrationService();
        // Every getter declared by ServiceRegistry has its own assignment in this block; a getter
        // added to the interface needs a line here as well, or its field stays null for good.
        this.syncAgent = localBinder.getSyncAgent();

        // Must stay last: attachLocation calls getLocationProvider() on this object, which returns null
        // until locationProvider is assigned above.
        starter.attachLocation(this);
    }

    /**
     * The fields are not cleared on disconnect, so after the service goes away the getters keep
     * returning the references copied at connection time.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }

    /**
     * The getters below return the stored fields directly and make no call to the service, so each
     * returns null until onServiceConnected has run.
     */
    @Override
    public final UserProvider getUserManager() {
        return this.userService;
    }

    @Override
    public final BeaconService getBeaconService() {
        return this.beaconService;
    }

    @Override
    public final PrivatePlaceService getPrivatePlaceService() {
        return this.privatePlaceService;
    }

    @Override
    public final UserContextProperties getProperties() {
        return this.userContextProperties;
    }

    @Override
    public final LocationProvider getLocationProvider() {
        return this.locationProvider;
    }

    @Override
    public final ProfileService getProfileService() {
        return this.profileService;
    }

    @Override
    public final GeofenceMonitor getGeofenceMonitor() {
        return this.geofenceMonitor;
    }

    @Override
    public final ActivityRecognizer getActivityRecognizer() {
        return this.activityRecognizer;
    }

    /**
     * Returns the value the binder gave for getContentStore.
     */
    @Override
    public final ContentApi getContentStore() {
        return this.contentService;
    }

    @Override
    public final PointOfInterestStore getPointOfInterestStore() {
        return this.pointOfInterestStore;
    }

    /**
     * Returns the LocationController copied from the binder's getLocationClient.
     */
    @Override
    public final LocationController getLocationClient() {
        return this.locationController;
    }

    @Override
    public final UserSession getUserSession() {
        return this.userSession;
    }

    @Override
    public final UserApplicationService getUserApplicationService() {
        return this.userApplicationService;
    }


    @Override
    public final AnalyticsProcessor getAnalyticsProcessor() {
        return this.analyticsProcessor;
    }

    @Override
    public final ConnectorPermissionListenerRegistry getConnectorPermissionListeners() {
        return this.connectorPermissionListeners;
    }

    @Override
    public final PlaceListenerList getPlaceListeners() {
        return this.placeListeners;
    }

    @Override
    public final PlaceEventList getPlaceEventListeners() {
        return this.placeEventListeners;
    }

    @Override
    public final ContentBroadcaster getContentBroadcaster() {
        // The only getter here that reads its field without this., with the same effect as the
        // others.
        return contentBroadcaster;
    }

    @Override
    public final ConnectorStatusMapper getConnectorStatusMapper() {
        return this.connectorStatus;
    }

    @Override
    public final PluginManager getPluginManager() {
        return this.pluginManager;
    }

    @Override
    public final LocationSource getLocationSource() {
        return this.locationSource;
    }

    @Override
    public final ProfileListenerList getProfileListeners() {
        return this.profileListeners;
    }

    @Override
    public final HealthMonitor getHealthMonitor() {
        return this.healthMonitor;
    }

    @Override
    public final PpoiManager getPpoiManager() {
        return this.ppoiManager;
    }


    @Override
    public final PlaceMonitoringFilters getPlaceMonitoringFilters() {
        return this.placeMonitoringFilters;
    }

    @Override
    public final SenderIdStore getSenderIdStore() {
        return this.senderIdStore;
    }

    @Override
    public final RecognitionSyncAgent getSyncAgent() {
        return this.syncAgent;
    }

    @Override
    public final RegistrationService getRegistrationService() {
        // Returns the RegistrationService copied during onServiceConnected.
        return this.registrationService;
    }
}
