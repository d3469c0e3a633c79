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
     * then. Field names do not match their types or getters; each field is paired with the getter
     * that returns it.
     */
    private UserContextProperties userContextProperties;
    private UserProvider userService;
    private BeaconService deviceService;
    private LocationProvider locationService;
    private ProfileService activityService;
    private GeofenceMonitor deviceSensor;
    private ActivityRecognizer activityClassifier;
    private ContentApi contentService;
    private UserApplicationService userPreferences;
    private UserSession dataStore;
    private PpoiManager eventReceiver;
    private AnalyticsProcessor settings;
    private PointOfInterestStore eventBus;
    private ConnectorPermissionListenerRegistry contextManager;
    private ContentBroadcaster contextStore;
    private LocationController beaconService;
    private RecognitionSyncAgent timerService;
    private PlaceEventList cacheService;
    private PlaceListenerList notificationService;
    private ConnectorStatusMapper stateMachine;
    private LocationSource geofenceService;
    private ProfileListenerList timeService;
    private HealthMonitor networkService;
    private RegistrationService historyStore;
    private PlaceMonitoringFilters sessionService;
    private PrivatePlaceService sensorSource;
    private SenderIdStore locationBuffer;
    private PluginManager runtimeConfig;

    private final ServiceStarter starter;

    public LocalServiceConnection(ServiceStarter starter){
        this.starter = starter;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast only holds for the in-process LocalBinder from GimbalService. A binder of any
        // other class makes it throw ClassCastException.
        GimbalService.LocalBinder trb = (GimbalService.LocalBinder)binder;

        // References are read once here. Later changes in the service's container are not
        // reflected until the next connect.
        this.userService = trb.getUserManager();
        this.deviceService = trb.getBeaconService();
        this.sensorSource = trb.getPrivatePlaceService();
        this.userContextProperties = trb.getProperties();
        this.locationService = trb.getLocationProvider();
        this.activityService = trb.getProfileService();
        this.deviceSensor = trb.getGeofenceMonitor();
        this.activityClassifier = trb.getActivityRecognizer();
        this.contentService = trb.getContentStore();
        this.settings = trb.getAnalyticsProcessor();
        this.userPreferences = trb.getUserContext();
        this.contextStore = trb.getContentBroadcaster();
        this.dataStore = trb.getProfileSource();
        this.eventBus = trb.getPointOfInterestStore();
        this.sessionService = trb.getPlaceMonitoringFilters();
        this.cacheService = trb.getPlaceEventListeners();
        this.notificationService = trb.getPlaceListeners();
        this.beaconService = trb.getLocationClient();
        this.networkService = trb.getHealthMonitor();
        this.eventReceiver = trb.getPpoiManager();
        this.timeService = trb.getProfileListeners();
        this.geofenceService = trb.getLocationSource();
        this.contextManager = trb.getConnectorPermissionListeners();
        this.stateMachine = trb.getSettings();
        this.runtimeConfig = trb.getPluginManager();
        this.locationBuffer = trb.getSenderIdStore();
        this.historyStore = trb.getRegistrationService();
        this.timerService = trb.getSyncAgent();

        // Must stay last: attachLocation calls getLocationProvider() on this object, which returns null
        // until locationService is assigned above.
        starter.attachLocation(this);
    }

    /**
     * Fields are left as they were, so the getters keep returning the last references after a
     * disconnect.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Each getter below returns the field assigned from the binder getter of the same name in
     * onServiceConnected.
     */
    @Override
    public final UserProvider getUserManager() {
        return this.userService;
    }

    @Override
    public final BeaconService getBeaconService() {
        return this.deviceService;
    }

    @Override
    public final PrivatePlaceService getPrivatePlaceService() {
        return this.sensorSource;
    }

    @Override
    public final UserContextProperties getProperties() {
        return this.userContextProperties;
    }

    @Override
    public final LocationProvider getLocationProvider() {
        return this.locationService;
    }

    @Override
    public final ProfileService getProfileService() {
        return this.activityService;
    }

    @Override
    public final GeofenceMonitor getGeofenceMonitor() {
        return this.deviceSensor;
    }

    @Override
    public final ActivityRecognizer getActivityRecognizer() {
        return this.activityClassifier;
    }

    @Override
    public final ContentApi getContentStore() {
        return this.contentService;
    }

    @Override
    public final PointOfInterestStore getPointOfInterestStore() {
        return this.eventBus;
    }

    @Override
    public final LocationController getLocationClient() {
        return this.beaconService;
    }

    @Override
    public final UserSession getProfileSource() {
        return this.dataStore;
    }

    @Override
    public final UserApplicationService getUserContext() {
        return this.userPreferences;
    }


    @Override
    public final AnalyticsProcessor getAnalyticsProcessor() {
        return this.settings;
    }

    @Override
    public final ConnectorPermissionListenerRegistry getConnectorPermissionListeners() {
        return this.contextManager;
    }

    @Override
    public final PlaceListenerList getPlaceListeners() {
        return this.notificationService;
    }

    @Override
    public final PlaceEventList getPlaceEventListeners() {
        return this.cacheService;
    }

    @Override
    public final ContentBroadcaster getContentBroadcaster() {
        return contextStore;
    }

    @Override
    public final ConnectorStatusMapper getSettings() {
        return this.stateMachine;
    }

    @Override
    public final PluginManager getPluginManager() {
        return this.runtimeConfig;
    }

    @Override
    public final LocationSource getLocationSource() {
        return this.geofenceService;
    }

    @Override
    public final ProfileListenerList getProfileListeners() {
        return this.timeService;
    }

    @Override
    public final HealthMonitor getHealthMonitor() {
        return this.networkService;
    }

    @Override
    public final PpoiManager getPpoiManager() {
        return this.eventReceiver;
    }


    @Override
    public final PlaceMonitoringFilters getPlaceMonitoringFilters() {
        return this.sessionService;
    }

    @Override
    public final SenderIdStore getSenderIdStore() {
        return this.locationBuffer;
    }

    @Override
    public final RecognitionSyncAgent getSyncAgent() {
        return this.timerService;
    }

    @Override
    public final RegistrationService getRegistrationService() {
        return this.historyStore;
    }
}
