/*
 * Runs the SDK's background components inside an Android Service. On creation it obtains a
 * component registry for this context, publishes it in ServiceHolder.services for code that never
 * binds, and in server mode also creates the connector factory. Clients that bind get a
 * LocalBinder, which implements the usercontext ServiceRegistry interface by forwarding each
 * getter to that registry. onDestroy shuts the registry down, so components handed out earlier
 * belong to a registry that has been shut down.
 */
package com.dorrizo.usercontext.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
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
import com.dorrizo.usercontext.connector.ContextConnectorFactory;
import com.dorrizo.usercontext.connector.ConnectorPermissionListenerRegistry;
import com.dorrizo.usercontext.placemonitor.PlaceMonitoringFilters;
import com.dorrizo.usercontext.content.notify.ContentBroadcaster;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceEventList;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceListenerList;
import com.dorrizo.usercontext.profile.listen.ProfileListenerList;
import com.dorrizo.usercontext.core.AnalyticsProcessor;
import com.dorrizo.usercontext.core.ServiceHolder;
import com.dorrizo.usercontext.core.ServiceRegistry;
import com.dorrizo.usercontext.util.ConnectorStatusMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is the implementation of the SDK service.
 *
 */
public class GimbalService extends Service {

    private static final Logger logger = LoggerFactory.getLogger(GimbalService.class);

    /**
     * One binder per service instance, built when the service object is constructed, before
     * onCreate has assigned registry; onBind hands this same object to every client.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Fully qualified because the imported ServiceRegistry name refers to the usercontext
     * interface that LocalBinder implements; this field holds the concrete registry and stays null
     * until onCreate assigns it.
     */
    private com.zalsavo.faar.service.ServiceRegistry registry;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Adds nothing to the base Service, so the restart behaviour after the process is killed
        // is the platform default for the app's target API.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        // Any exception during setup is logged and swallowed, so the service still finishes
        // creating; steps after the failing one simply do not run.
        try {
            logger.debug("onCreate");
            super.onCreate();


            // The service itself is passed as the Context the registry is created with.
            registry = com.zalsavo.faar.service.ServiceRegistry.getInstance(this);
            // Published before anything else reads it: UserContextService calls this method first
            // and then reads ServiceHolder.services, so this assignment must stay ahead of its
            // code.
            ServiceHolder.services = registry;
            // The connector factory is created only when the properties report server mode; the
            // returned instance is discarded because the call is made for its side effect of
            // creating it.
            if (registry.getProperties().isServerMode()) {
                ContextConnectorFactory.getInstance(this);
            }

        } catch (Exception e) {
            logger.error("FAILED to onCreate()", e);
        }
    }

    @Override
    public void onDestroy() {
        logger.debug("onDestroy");
        // The registry is shut down before the base Service's own teardown runs.
        registry.shutdown();
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // The intent is not inspected, so every bind action yields the same LocalBinder.
        return binder;
    }

    /*
     * Binder that hands the service's components to bound clients
     */
    public final class LocalBinder extends Binder implements ServiceRegistry {
        /**
         * Holds the enclosing service; each getter reads service.registry when it is called rather
         * than when the binder is built, which matters because the binder exists before onCreate
         * assigns registry.
         */
        private GimbalService service;

        public LocalBinder() {
            service = GimbalService.this;
        }

        /**
         * Every getter below is a one-line pass-through to the registry getter of the same name,
         * so a client sees whatever object the registry returns at the moment of the call.
         */
        @Override
        public final UserProvider getUserManager() {
            return service.registry.getUserManager();
        }

        @Override
        public final BeaconService getBeaconService() {
            return service.registry.getBeaconService();
        }

        @Override
        public final PrivatePlaceService getPrivatePlaceService() {
            return service.registry.getPrivatePlaceService();
        }

        @Override
        public final UserContextProperties getProperties() {
            return service.registry.getProperties();
        }

        @Override
        public final LocationProvider getLocationProvider() {
            return service.registry.getLocationProvider();
        }

        @Override
        public final ProfileService getProfileService() {
            return service.registry.getProfileService();
        }

        @Override
        public final GeofenceMonitor getGeofenceMonitor() {
            return service.registry.getGeofenceMonitor();
        }

        @Override
        public final ActivityRecognizer getActivityRecognizer() {
            return service.registry.getActivityRecognizer();
        }

        /**
         * The interface calls this getContentStore, but the object returned is the registry's
         * ContentApi.
         */
        @Override
        public final ContentApi getContentStore() {
            return service.registry.getContentStore();
        }

        @Override
        public final UserSession getUserSession() {
            return service.registry.getUserSession();
        }

        /**
         * getLocationClient returns the registry's LocationController, not a separate client
         * object.
         */
        @Override
        public final LocationController getLocationClient() {
            return service.registry.getLocationClient();
        }

        @Override
        public final UserApplicationService getUserApplicationService() {
            return service.registry.getUserApplicationService();
        }


        @Override
        public final AnalyticsProcessor getAnalyticsProcessor() {
            return service.registry.getAnalyticsProcessor();
        }

        @Override
        public final PointOfInterestStore getPointOfInterestStore() {
            return service.registry.getPointOfInterestStore();
        }


        @Override
        public final ConnectorPermissionListenerRegistry getConnectorPermissionListeners() {
            return service.registry.getConnectorPermissionListeners();
        }

        @Override
        public final PlaceEventList getPlaceEventListeners() {
            return service.registry.getPlaceEventListeners();
        }

        @Override
        public final PlaceListenerList getPlaceListeners() {
            return service.registry.getPlaceListeners();
        }

        @Override
        public final ConnectorStatusMapper getConnectorStatusMapper() {
            return service.registry.getConnectorStatusMapper();
        }

        @Override
        public final PluginManager getPluginManager() { return service.registry.getPluginManager(); }

        @Override
        public final LocationSource getLocationSource() {
            return service.registry.getLocationSource();
        }

        @Override
        public final ProfileListenerList getProfileListeners() {
            return service.registry.getProfileListeners();
        }

        @Override
        public final HealthMonitor getHealthMonitor() {
            return service.registry.getHealthMonitor();
        }

        @Override
        public final PpoiManager getPpoiManager() {
            return service.registry.getPpoiManager();
        }


        @Override
        public final PlaceMonitoringFilters getPlaceMonitoringFilters() {
            return service.registry.getPlaceMonitoringFilters();
        }

        @Override
        public final ContentBroadcaster getContentBroadcaster() {
            return service.registry.getContentBroadcaster();
        }

        @Override
        public final SenderIdStore getSenderIdStore() { return service.registry.getSenderIdStore(); }

        @Override
        public final RegistrationService getRegistrationService() {
            return service.registry.getRegistrationService();
        }

        /**
         * The last pass-through; a new ServiceRegistry getter needs a matching override here and a
         * matching field in LocalServiceConnection.
         */
        @Override
        public final RecognitionSyncAgent getSyncAgent() {
            return service.registry.getSyncAgent();
        }
    }
}
