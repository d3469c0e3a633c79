/*
 * Declares one accessor for each service and listener list the connectors draw on, covering user,
 * profile, location, geofence, content and plugin services. Callers such as BaseConnector and
 * UserProfileService receive a registry through their constructors and pull only the parts they
 * need. For example, they take the plugin manager and user application service to build a
 * PermissionReporter, or the profile listener list to register a ProfileListener. ServiceHolder
 * keeps a static reference to a shared instance.
 */
package com.dorrizo.usercontext.core;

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
import com.dorrizo.usercontext.util.ConnectorStatusMapper;
import com.dorrizo.usercontext.connector.ConnectorPermissionListenerRegistry;
import com.dorrizo.usercontext.content.notify.ContentBroadcaster;
import com.dorrizo.usercontext.placemonitor.PlaceMonitoringFilters;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceEventList;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceListenerList;
import com.dorrizo.usercontext.profile.listen.ProfileListenerList;

/**
 * Registry for gimbal services.
 */
public interface ServiceRegistry {

    PlaceListenerList getPlaceListeners();

    PlaceEventList getPlaceEventListeners();

    /**
     * Broadcaster that fans content events and permission snapshots out to registered notifier
     * wrappers.
     */
    ContentBroadcaster getContentBroadcaster();

    UserProvider getUserManager();

    BeaconService getBeaconService();

    PrivatePlaceService getPrivatePlaceService();

    UserContextProperties getProperties();

    ProfileService getProfileService();

    GeofenceMonitor getGeofenceMonitor();

    ActivityRecognizer getActivityRecognizer();

    /**
     * Its registered state gates checkGimbalEnabled, and its subscription state gates content
     * delivery in ContentBroadcaster.
     */
    UserApplicationService getUserApplicationService();

    /**
     * Its logClientEvent throws until setUserApplicationProcessor has been given a non-null
     * service.
     */
    AnalyticsProcessor getAnalyticsProcessor();

    ContentApi getContentStore();

    LocationProvider getLocationProvider();

    PointOfInterestStore getPointOfInterestStore();

    LocationController getLocationClient();

    UserSession getUserSession();

    ConnectorPermissionListenerRegistry getConnectorPermissionListeners();

    ConnectorStatusMapper getConnectorStatusMapper();

    /**
     * ContentBroadcaster looks up the geofence and interests plugins here by class name to read
     * their privacy controls.
     */
    PluginManager getPluginManager();

    LocationSource getLocationSource();

    /**
     * UserProfileService adds its ProfileListener to this list at construction.
     */
    ProfileListenerList getProfileListeners();

    HealthMonitor getHealthMonitor();

    PpoiManager getPpoiManager();

    PlaceMonitoringFilters getPlaceMonitoringFilters();

    SenderIdStore getSenderIdStore();

    RecognitionSyncAgent getSyncAgent();

    RegistrationService getRegistrationService();
}
