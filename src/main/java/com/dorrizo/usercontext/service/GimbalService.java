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

    /**
     * Tagged with this class, so messages from subclasses that reuse it also appear under this
     * name.
     */
    private static final Logger logger = LoggerFactory.getLogger(GimbalService.class);

    /**
     * One binder per service instance, made at construction and returned to every client that
     * binds.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Set in onCreate and null until then; LocalBinder reads it on every getter call.
     */
    private com.zalsavo.faar.service.ServiceRegistry userContext;


    /**
     * Adds nothing; the restart behaviour is whatever Service's default return value gives.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Any exception is logged and swallowed, so the system still treats the service as created
     * even if setup stopped partway.
     */
    @Override
    public void onCreate() {
        try {
            logger.debug("onCreate");
            super.onCreate();


            // Publish the container statically before anything else reads it;
            // UserContextService.onCreate reads ServiceHolder.services right after this method
            // returns.
            userContext = com.zalsavo.faar.service.ServiceRegistry.getInstance(this);
            ServiceHolder.services = userContext;
            // The connector factory is only created in server mode; getInstance is called for its
            // side effect and the result is not kept.
            if (userContext.getProperties().isServerMode()) {
                ContextConnectorFactory.getInstance(this);
            }

        } catch (Exception e) {
            logger.error("FAILED to onCreate()", e);
        }
    }

    /**
     * The container is shut down before Service's own teardown runs.
     */
    @Override
    public void onDestroy() {
        logger.debug("onDestroy");
        userContext.shutdown();
        super.onDestroy();
    }


    /**
     * The same binder is returned for every intent, whatever its action or extras.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /*
     * Binder that hands the service's components to bound clients
     */
    public final class LocalBinder extends Binder implements ServiceRegistry {
        /**
         * Every getter forwards to the same-named getter on the owning service's container, read
         * at call time. The returned type, not the getter name, says what is handed out.
         */
        private GimbalService service;

        public LocalBinder() {
            // The inner-class outer instance: the service that created this binder.
            service = GimbalService.this;
        }

        @Override
        public final UserProvider getUserManager() {
            return service.userContext.getUserManager();
        }

        @Override
        public final BeaconService getBeaconService() {
            return service.userContext.getBeaconService();
        }

        @Override
        public final PrivatePlaceService getPrivatePlaceService() {
            return service.userContext.getPrivatePlaceService();
        }

        @Override
        public final UserContextProperties getProperties() {
            return service.userContext.getProperties();
        }

        @Override
        public final LocationProvider getLocationProvider() {
            return service.userContext.getLocationProvider();
        }

        @Override
        public final ProfileService getProfileService() {
            return service.userContext.getProfileService();
        }

        @Override
        public final GeofenceMonitor getGeofenceMonitor() {
            return service.userContext.getGeofenceMonitor();
        }

        @Override
        public final ActivityRecognizer getActivityRecognizer() {
            return service.userContext.getActivityRecognizer();
        }

        @Override
        public final ContentApi getContentStore() {
            return service.userContext.getContentStore();
        }

        @Override
        public final UserSession getProfileSource() {
            return service.userContext.getProfileSource();
        }

        @Override
        public final LocationController getLocationClient() {
            return service.userContext.getLocationClient();
        }

        @Override
        public final UserApplicationService getUserContext() {
            return service.userContext.getUserContext();
        }


        @Override
        public final AnalyticsProcessor getAnalyticsProcessor() {
            return service.userContext.getAnalyticsProcessor();
        }

        @Override
        public final PointOfInterestStore getPointOfInterestStore() {
            return service.userContext.getPointOfInterestStore();
        }


        @Override
        public final ConnectorPermissionListenerRegistry getConnectorPermissionListeners() {
            return service.userContext.getConnectorPermissionListeners();
        }

        @Override
        public final PlaceEventList getPlaceEventListeners() {
            return service.userContext.getPlaceEventListeners();
        }

        @Override
        public final PlaceListenerList getPlaceListeners() {
            return service.userContext.getPlaceListeners();
        }

        @Override
        public final ConnectorStatusMapper getSettings() {
            return service.userContext.getSettings();
        }

        @Override
        public final PluginManager getPluginManager() { return service.userContext.getPluginManager(); }

        @Override
        public final LocationSource getLocationSource() {
            return service.userContext.getLocationSource();
        }

        @Override
        public final ProfileListenerList getProfileListeners() {
            return service.userContext.getProfileListeners();
        }

        @Override
        public final HealthMonitor getHealthMonitor() {
            return service.userContext.getHealthMonitor();
        }

        @Override
        public final PpoiManager getPpoiManager() {
            return service.userContext.getPpoiManager();
        }


        @Override
        public final PlaceMonitoringFilters getPlaceMonitoringFilters() {
            return service.userContext.getPlaceMonitoringFilters();
        }

        @Override
        public final ContentBroadcaster getContentBroadcaster() {
            return service.userContext.getContentBroadcaster();
        }

        @Override
        public final SenderIdStore getSenderIdStore() { return service.userContext.getSenderIdStore(); }

        @Override
        public final RegistrationService getRegistrationService() {
            return service.userContext.getRegistrationService();
        }

        @Override
        public final RecognitionSyncAgent getSyncAgent() {
            return service.userContext.getSyncAgent();
        }
    }
}
