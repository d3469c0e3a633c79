/*
 * Builds a single registry of location, geofence, beacon, profile, content and user services, and
 * hands each service out through getters. On the first call, getInstance runs a stepwise migration
 * of stored preferences. It then constructs the registry and wires every service, choosing
 * client-only or server-backed implementations from the properties and the client mode string.
 * Many services register on the user provider as user or state listeners, and several are
 * cross-linked through setters after both sides exist, so the build order matters. The call ends
 * by registering battery and time-zone receivers and starting the context service by intent;
 * shutdown stops those pieces and clears the singleton so the next getInstance rebuilds it.
 */
package com.zalsavo.faar.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.fenrirel.sdk.control.LocationTracker;
import com.fenrirel.sdk.control.ProfilingService;
import com.fenrirel.store.PointOfInterestStore;
import com.zalsavo.faar.plugin.PluginManager;
import com.zalsavo.faar.protocol.UserApplication;
import com.zalsavo.faar.lifecycle.GimbalProximityService;
import com.zalsavo.faar.lifecycle.wifi.WifiCollector;
import com.zalsavo.faar.lifecycle.wifi.WifiScanner;
import com.zalsavo.faar.service.beacon.BeaconDao;
import com.zalsavo.faar.service.beacon.BeaconMobileService;
import com.zalsavo.faar.service.beacon.BeaconService;
import com.zalsavo.faar.service.beacon.ClientBeaconService;
import com.zalsavo.faar.service.privateplace.PrivatePlaceService;
import com.zalsavo.faar.service.privateplace.PrivatePlaceServiceFactory;
import com.zalsavo.faar.service.cache.privateapi.LongValueStore;
import com.zalsavo.faar.service.content.ClientOnlyContentService;
import com.zalsavo.faar.service.content.ContentApi;
import com.zalsavo.faar.service.content.ContentRecordCache;
import com.zalsavo.faar.service.content.ContentService;
import com.zalsavo.faar.service.content.GetInstantPushReceiver;
import com.zalsavo.faar.service.events.EventLog;
import com.zalsavo.faar.service.events.NoopAnalyticsProcessor;
import com.zalsavo.faar.service.geofence.ClientGeofenceMonitor;
import com.zalsavo.faar.service.geofence.GeofenceApiClientRegistrar;
import com.zalsavo.faar.service.geofence.GeofenceDao;
import com.zalsavo.faar.service.geofence.GeofenceMobileService;
import com.zalsavo.faar.service.geofence.GeofenceMonitor;
import com.zalsavo.faar.service.geofence.activity.recognition.ActivityRecognitionDao;
import com.zalsavo.faar.service.geofence.activity.recognition.ActivityRecognitionService;
import com.zalsavo.faar.service.geofence.activity.recognition.ActivityRecognizer;
import com.zalsavo.faar.service.geofence.activity.recognition.ClientActivityRecognizer;
import com.zalsavo.faar.service.geofence.activity.recognition.RecognitionSyncAgent;
import com.zalsavo.faar.service.health.HealthMonitor;
import com.zalsavo.faar.service.location.LocationMonitor;
import com.zalsavo.faar.service.location.LocationProvider;
import com.zalsavo.faar.service.location.LocationService;
import com.zalsavo.faar.service.location.control.LocationController;
import com.zalsavo.faar.service.location.client.ServerLocationClient;
import com.zalsavo.faar.service.location.detection.DetectionForwarder;
import com.zalsavo.faar.service.location.geofence.ActiveGeofenceRetriever;
import com.zalsavo.faar.service.location.sensors.LocationSensor;
import com.zalsavo.faar.service.location.sensors.LocationState;
import com.zalsavo.faar.service.location.source.LocationSource;
import com.zalsavo.faar.service.ppoi.PpoiCache;
import com.zalsavo.faar.service.ppoi.PpoiManager;
import com.zalsavo.faar.service.profile.AbstractProfileService;
import com.zalsavo.faar.service.profile.ClientProfileService;
import com.zalsavo.faar.service.profile.DefaultProfileMapper;
import com.zalsavo.faar.service.profile.ProfileService;
import com.zalsavo.faar.service.profile.ServerProfileService;
import com.zalsavo.faar.service.profile.session.ServerProfiler;
import com.zalsavo.faar.service.profile.session.UserSession;
import com.zalsavo.faar.service.registration.DeviceIdProvider;
import com.zalsavo.faar.service.registration.GcmRegistrar;
import com.zalsavo.faar.service.registration.RegistrationService;
import com.zalsavo.faar.service.registration.SenderIdRegistrar;
import com.zalsavo.faar.service.registration.SenderIdStore;
import com.zalsavo.faar.service.rest.HttpRestClient;
import com.zalsavo.faar.service.rest.HttpUploader;
import com.zalsavo.faar.service.rest.privateapi.AuthenticatedHttpClient;
import com.zalsavo.faar.service.rest.privateapi.GetRequest;
import com.zalsavo.faar.service.rest.privateapi.RestClient;
import com.zalsavo.faar.service.rest.privateapi.RestClientFactory;
import com.zalsavo.faar.service.rest.privateapi.RestTemplateClientFactory;
import com.zalsavo.faar.service.rest.privateapi.TypedPostRequest;
import com.zalsavo.faar.service.rest.privateapi.UserAgentBuilder;
import com.zalsavo.faar.service.rules.NoopRulesUpdate;
import com.zalsavo.faar.service.rules.RulesFetcher;
import com.zalsavo.faar.service.rules.RulesUpdate;
import com.zalsavo.faar.service.rules.RulesUpdater;
import com.zalsavo.faar.service.user.AnonymousUserService;
import com.zalsavo.faar.service.user.TimeZoneChangeBroadcastReceiver;
import com.zalsavo.faar.service.user.TimeZoneChangeLimiter;
import com.zalsavo.faar.service.user.UserProvider;
import com.zalsavo.faar.service.user.UserService;
import com.zalsavo.faar.service.user.application.InvalidApplicationCache;
import com.zalsavo.faar.service.user.application.NullUserApplicationService;
import com.zalsavo.faar.service.user.application.UserApplicationCache;
import com.zalsavo.faar.service.user.application.UserApplicationManager;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.zalsavo.faar.service.user.credentials.UserCache;
import com.zalsavo.faar.service.user.credentials.UserCredentials;
import com.zalsavo.faar.service.util.ServicePreferences;
import com.zalsavo.faar.service.util.TimeProvider;
import com.zalsavo.faar.service.util.UserContextProperties;
import com.zalsavo.faar.service.util.url.BaseUrlResolver;
import com.zalsavo.gojira.denali.DenaliClient;
import com.zalsavo.gojira.logging.PrefLogService;
import com.zalsavo.gojira.logging.ProfileLogger;
import com.zalsavo.gojira.profile.BatteryResource;
import com.zalsavo.gojira.profile.BatteryStatus;
import com.zalsavo.gojira.profile.InstantPushCollector;
import com.dorrizo.usercontext.connector.TimeZonePreferences;
import com.dorrizo.usercontext.connector.ConnectorPermissionListenerRegistry;
import com.dorrizo.usercontext.connector.ConnectorPermissionListeners;
import com.dorrizo.usercontext.content.notify.ContentBroadcaster;
import com.dorrizo.usercontext.placemonitor.PlaceMonitoringFilters;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceEventList;
import com.dorrizo.usercontext.placemonitor.listeners.PlaceListenerList;
import com.dorrizo.usercontext.profile.listen.ProfileListenerList;
import com.dorrizo.usercontext.convert.ConverterHolder;
import com.dorrizo.usercontext.convert.PlaceConverter;
import com.dorrizo.usercontext.convert.privateplace.PlaceEventConverter;
import com.dorrizo.usercontext.convert.privateplace.PrivatePlaceConverter;
import com.dorrizo.usercontext.core.AnalyticsProcessor;
import com.dorrizo.usercontext.core.ClientEventLogger;
import com.dorrizo.usercontext.util.ConnectorStatusMapper;
import com.dorrizo.usercontext.location.PlaceEventReporter;

import java.util.List;
import java.util.UUID;

import org.apache.http.impl.client.DefaultHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The constructor is private and called only from getInstance. Every field other than the four
 * final ones is set by getInstance after construction, so each stays null until the build reaches
 * its step.
 */
public class ServiceRegistry implements com.dorrizo.usercontext.core.ServiceRegistry
{
	private static final Logger LOG = LoggerFactory.getLogger(ServiceRegistry.class);
	private BeaconService beaconService;
	/**
	 * For client mode "server" this is a UserService, and for "client" an AnonymousUserService.
	 * Most server-side services register on it as user or state listeners.
	 */
	private UserProvider userProcessor;
	private PrivatePlaceService privatePlaceService;
	private LocationProvider locationProvider;
	private GeofenceMonitor geofenceMonitor;
	private ActivityRecognizer activityRecognizer;
	/**
	 * Null in client-only mode. Otherwise it listens to the activity recognizer.
	 */
	private RecognitionSyncAgent syncAgent;
	private ContentApi contentApi;
	private ProfileService profileService;
	private HealthMonitor healthMonitor;
	private UserApplicationService applicationService;
	private LocationMonitor locationMonitor;
	/**
	 * A LocationTracker in client-only mode, otherwise a ServerLocationClient. The final
	 * client-only block of getInstance casts it back to LocationTracker.
	 */
	private LocationController locationClient;
	/**
	 * A ProfilingService in client-only mode, otherwise a ServerProfiler built on the profile
	 * service and the user provider.
	 */
	private UserSession userSession;
	private PointOfInterestStore pointOfInterestStore;
	private AnalyticsProcessor analyticsProcessor;
	private RulesUpdate rulesUpdate;
	private PlaceMonitoringFilters monitoringFilters;
	private LocationService locationService;
	private DenaliClient denaliClient;
	private GimbalProximityService proximityService;
	/**
	 * Created only after the application service exists, then initialized near the end of
	 * getInstance with the plugin manager.
	 */
	private ContentBroadcaster contentBroadcaster;
	/**
	 * Kept so shutdown can unregister the same receiver object that getInstance registered for
	 * battery broadcasts.
	 */
	private BatteryStatus batteryStatus;
	/**
	 * Kept for the same reason, as the receiver for time-zone change broadcasts.
	 */
	private TimeZoneChangeBroadcastReceiver timeZoneReceiver;
	/**
	 * The caller's application context, which outlives any single component, so the static
	 * instance holds no shorter-lived context.
	 */
	private final Context appContext;
	private final UserContextProperties properties;
	private final ServicePreferences servicePreferences;
	private ConnectorPermissionListenerRegistry permissionListeners;
	private PlaceEventList placeEvents;
	private PlaceListenerList placeListeners;
	private ProfileListenerList profileListeners;
	private ConnectorStatusMapper connectorStatusMapper;
	/**
	 * Created only outside client-only mode, at the very end of the build.
	 */
	private PluginManager pluginManager;
	private PpoiManager ppoiManager;
	private PlaceEventReporter placeEventReporter;
	private SenderIdStore senderIdStore;
	private RegistrationService registrationService;
	/**
	 * One store shared by the geofence mobile service and the PPOI manager.
	 */
	private LongValueStore valueStore;
	private BatteryResource batteryResource;
	private WifiCollector wifiCollector;
	private WifiScanner wifiScanner;
	/**
	 * Built in the constructor and shared by UserService, its TimeZoneChangeLimiter and the
	 * UserApplicationManager.
	 */
	private final TimeZonePreferences timeZonePreferences;

	
    /**
     * Returns the one registry, building it on the first call and on the first call after
     * shutdown. Any later call returns the stored instance and ignores the context it passes. The
     * given context is used only for preferences, the package name and starting the service; the
     * registry itself keeps its application context.
     */
    public static ServiceRegistry getInstance(Context context)
    {
        if (instance == null)
        {
            new ServiceBootstrap();

            // This private preferences file holds MIGRATION_VERSION and the permission flags that
            // the migration writes.
            SharedPreferences prefs = context.getSharedPreferences(
                    "FaarPrefs", Context.MODE_PRIVATE);
            
            // A missing key reads as 0, so a fresh install runs every step, starting from the
            // baseline.
            int currVer = prefs.getInt(
                    "MIGRATION_VERSION", 0);
            
            // The cached application list is read once, before the loop. Steps 0 and 1 look only
            // at its first entry, and a null or empty list makes both steps change nothing but the
            // version.
            UserApplicationCache applicationCache = new UserApplicationCache(context);
            List<UserApplication> applications = applicationCache.getAll();
            
            UserApplication application;
            SharedPreferences.Editor editor = prefs.edit();
            
            // Migrate the stored preferences step by step up to version 3
            while (currVer < 3)
            {
                // Each case increments currVer and commits it before breaking, so each pass of the
                // loop advances exactly one step. For a stored version of 1, the loop runs case 1,
                // then case 2, and stops at 3. Because each step commits its own version, a
                // process killed mid-migration resumes after the last committed step. The default
                // case is not reached while currVer stays between 0 and 2.
                switch (currVer)
                {
                    case 0:
                        // The baseline migration
                        if ((applications != null) && (applications.size() > 0))
                        {
                            // Only the first cached application supplies the permissions copied
                            // into the preferences.
                            application = applications.get(0);
                            
                            editor.putBoolean("GEOFENCE_PERMISSION",
                                    application.isLocationPermission());
                            
                            editor.putBoolean("INTEREST_PERMISSION",
                                    application.isProfilePermission());
                            
                            // Sound recognition is enabled only when a boolean stored under the
                            // key "FaarPrefs", in this same file, reads true. A missing key counts
                            // as false.
                            if (prefs.getBoolean("FaarPrefs", false))
                            {
                                editor.putBoolean("SOUND_RECOGNITION_PERMISSION",
                                        true);
                            }
                        }
                        
                        // The version advances even when no application was cached, so this step
                        // never repeats.
                        currVer++;
                        editor.putInt("MIGRATION_VERSION", currVer);
                        
                        // commit writes synchronously, so the copied permissions and the new
                        // version are stored in the same write.
                        editor.commit();
                        
                        break;

                    case 1:
                        // Enable subscription permissions
                        if ((applications != null) &&
                                (applications.size() > 0))
                        {
                            application = applications.get(0);
                            
                            // Applications without an id are left as they are.
                            if (application.getApplicationId() != null)
                            {
                                // Only an application whose subscription permission is off is
                                // changed. Its geofence and interest flags are turned off,
                                // subscription is switched on, and the application is written back
                                // to the cache.
                                if (!application.isSubscriptionPermission())
                                {
                                    editor.putBoolean("GEOFENCE_PERMISSION", false);
                                    editor.putBoolean("INTEREST_PERMISSION", false);
                                    
                                    application.setSubscriptionPermission(true);
                                    
                                    applicationCache.addApplication(application);
                                }
                            }
                        }
                        
                        currVer++;
                        editor.putInt("MIGRATION_VERSION", currVer);
                        
                        editor.commit();
                        
                        break;
                    
                    // Runs whatever the application list holds, and clears a separate preferences
                    // file rather than FaarPrefs.
                    case 2:
                        // Clear out the ContentTimeTrigger cache
                        SharedPreferences csPrefs =
                                context.getSharedPreferences(
                                    "com.zalsavo.faar.cache.ContentTimeTrigger",
                                    Context.MODE_PRIVATE);
                        
                        SharedPreferences.Editor csEditor = csPrefs.edit();
                        // clear followed by commit removes every key in that file.
                        csEditor.clear();
                        csEditor.commit();
                        
                        currVer++;
                        editor.putInt("MIGRATION_VERSION", currVer);
                        
                        editor.commit();
                        
                        break;

                    default:
                        break;
                }
            }
            
            // The constructor builds the properties, service preferences and time-zone
            // preferences, and all later steps read them through instance. The client mode is read
            // once and compared below against "server" and "client".
            instance = new ServiceRegistry(context.getApplicationContext());
            String clientMode = instance.properties.getClientMode();

            instance.valueStore = new LongValueStore(instance.appContext);
            UserCache userCache = new UserCache(instance.appContext);
            // The credentials combine the user cache, a new random UUID string made on every
            // build, and the email domain from the properties.
            UserCredentials credentials = new UserCredentials(userCache,UUID.randomUUID().toString(),instance.properties.getUserCredentialEmailDomain());
            UserAgentBuilder userAgentBuilder = new UserAgentBuilder(instance.appContext);
            
            // The secure base URL feeds the authenticated HTTP client, while ApiUrlBuilder is
            // given the configured base URL directly.
            BaseUrlResolver baseUrlResolver = new BaseUrlResolver(instance.properties.getBaseServiceUrl());
            String secureBaseUrl = baseUrlResolver.getSecureBaseUrl();
            baseUrlResolver.getBaseUrl();
            
            RestClientFactory restClientFactory;
            AuthenticatedHttpClient httpClient;
            httpClient = new AuthenticatedHttpClient(secureBaseUrl,credentials);
            
            // Every getRestClient call further down goes through this factory. Client-only mode
            // gets ClientOnlyRestClientFactory; any other setting gets a RestTemplateClientFactory
            // over the authenticated client's HttpClient and the user agent builder.
            if (instance.properties.isClientOnlyMode())
            {
                restClientFactory = new ClientOnlyRestClientFactory();
            }
            else
            {
                restClientFactory = new RestTemplateClientFactory(httpClient.getClient(), userAgentBuilder);
            }
            
            ApiUrlBuilder apiUrlBuilder = new ApiUrlBuilder(instance.properties.getBaseServiceUrl());

            // In server mode, the authenticated client listens for user changes. The URL builder
            // and the user agent builder are given the user provider so they can read the current
            // user.
            if ("server".equals(clientMode))
            {
                instance.userProcessor = new UserService(restClientFactory.getRestClient(), userCache, apiUrlBuilder,credentials,instance.timeZonePreferences,new TimeProvider(),new TimeZoneChangeLimiter(instance.timeZonePreferences,new TimeProvider()));
                instance.userProcessor.addUserListener(httpClient);
                apiUrlBuilder.setUserProvider(instance.userProcessor);
                userAgentBuilder.setUserProcessor(instance.userProcessor);
            }
            else if ("client".equals(clientMode))
            {
                // Client mode uses an anonymous user service backed by a NoopRestClient. Any other
                // mode string leaves userProcessor null, and the beacon step below rejects such a
                // value with IllegalArgumentException.
                instance.userProcessor = new AnonymousUserService(new NoopRestClient(),userCache,credentials);

            }
            
            AnalyticsProcessor analyticsProcessor;
            // Client-only mode discards analytics. Otherwise events go to "eventlog.log" under the
            // app context, upload through HttpUploader on the authenticated HttpClient, and the
            // log registers as a state listener on the user provider.
            if (instance.properties.isClientOnlyMode())
            {
               analyticsProcessor = new NoopAnalyticsProcessor(); 
            }
            else
            {
                new HttpRestClient((byte) 0);
                EventLog eventLog = new EventLog("eventlog.log", instance.appContext,
                        new HttpUploader(httpClient.getClient()));
                instance.userProcessor.addStateListener(eventLog);
                // The event logger receives the user provider, a time source, the event log, the
                // URL builder and the package name.
                analyticsProcessor = new ClientEventLogger(
                        instance.userProcessor,
                        new TimeProvider(),
                        eventLog,
                        apiUrlBuilder,
                        instance.appContext.getPackageName());
            }

            instance.analyticsProcessor = analyticsProcessor;
            
            // These four listener registries start empty. They are created here because later
            // services take them as constructor arguments.
            instance.permissionListeners = new ConnectorPermissionListeners();
            instance.placeEvents = new PlaceEventList();
            instance.placeListeners = new PlaceListenerList();
            instance.profileListeners = new ProfileListenerList();
            
            RestClient geofenceRestClient = restClientFactory.getRestClient();
            GeofenceMonitor geofenceMonitor;
            
            // Client-only mode uses ClientGeofenceMonitor. Otherwise GeofenceMobileService is
            // built and registered for user changes. It receives its location client, location
            // provider and application service later through setters.
            if (instance.properties.isClientOnlyMode())
            {
                geofenceMonitor = new ClientGeofenceMonitor();
            }
            else
            {
                GeofenceDao geofenceDao = new GeofenceDao(instance.appContext);
                GeofenceApiClientRegistrar geofenceApiClientRegistrar = new GeofenceApiClientRegistrar(instance.appContext);
                ActiveGeofenceRetriever activeGeofenceRetriever = new ActiveGeofenceRetriever();
                GetRequest geofenceRequest = new GetRequest<>(geofenceRestClient);
                GeofenceMobileService geofenceMobileService = new GeofenceMobileService(apiUrlBuilder,geofenceDao,geofenceApiClientRegistrar,activeGeofenceRetriever,
                		            geofenceRequest,instance.valueStore,new TimeProvider());
                instance.userProcessor.addUserListener(geofenceMobileService);
                geofenceMonitor = geofenceMobileService;
            }
            
            instance.geofenceMonitor = geofenceMonitor;
            
            BeaconService beaconService;
            
            // One DAO is built for both modes.
            BeaconDao beaconDao = new BeaconDao(instance.appContext);
            
            // This branch tests the client mode string, not the client-only flag used for
            // geofences. Both beacon implementations get a NoopRestClient.
            if ("client".equals(clientMode))
            {
                beaconService = new ClientBeaconService(beaconDao,new NoopRestClient());
            }
            else if ("server".equals(clientMode))
            {
                // The server-mode beacon service also reads the user provider and the place
                // listener list, and listens for user changes.
                BeaconMobileService beaconMobileService = new BeaconMobileService(beaconDao,
                        instance.userProcessor,
                        instance.placeListeners,
                        new NoopRestClient());
                instance.userProcessor.addUserListener(beaconMobileService);
                beaconService = beaconMobileService;
            }
            else
            {
                throw new IllegalArgumentException();
            }
            
		    instance.beaconService = beaconService;
		    
		    PlaceEventConverter placeEventConverter;
		    PlaceConverter placeConverter;
		    PrivatePlaceConverter privatePlaceConverter;
		    
		    placeConverter = new PlaceConverter();
		    
		    privatePlaceConverter = new PrivatePlaceConverter();
		    
		    // Needs both geofenceMonitor and beaconService, so it must come after both are
		    // assigned.
		    placeEventConverter = new PlaceEventConverter(instance.geofenceMonitor,instance.beaconService,placeConverter,privatePlaceConverter);
		    // This holder is handed later to ContentService as its event converter.
		    ConverterHolder contentEventConverter = new ConverterHolder((byte) 0);

		    // The factory gets the beacon service, a REST client, the user provider, analytics,
		    // place events and the converter, and picks the implementation from the client mode
		    // string.
		    instance.privatePlaceService = new PrivatePlaceServiceFactory(
                    instance.appContext,
		                    instance.beaconService,
                            restClientFactory.getRestClient(),
                            instance.userProcessor,
                            instance.analyticsProcessor,
                            instance.placeEvents,
                            placeEventConverter).create(instance.properties.getClientMode());
                
            ActivityRecognizer activityRecognizer;
            
            // Client-only mode uses ClientActivityRecognizer. Otherwise ActivityRecognitionService
            // stores recognitions through its DAO, reports through analytics and place events, and
            // listens for user changes.
            if (instance.properties.isClientOnlyMode())
            {
                activityRecognizer = new ClientActivityRecognizer();
            }
            else
            {
                ActivityRecognitionDao activityRecognitionDao = new ActivityRecognitionDao(instance.appContext);
                ActivityRecognitionService recognitionService = new ActivityRecognitionService(activityRecognitionDao,
                		       instance.analyticsProcessor,
                		                instance.placeEvents,
                		                placeEventConverter);
                instance.userProcessor.addUserListener(recognitionService);
                activityRecognizer = recognitionService;
            }
            
            instance.activityRecognizer = activityRecognizer;
            // The location state is read only through the health monitor built from it.
            LocationState locationState = new LocationState(instance.appContext);
            instance.healthMonitor = new HealthMonitor(locationState);
            instance.monitoringFilters = new PlaceMonitoringFilters(new PlaceConverter());
            // LocationService takes every place-related service built so far. It must therefore
            // come after the private place service, activity recognizer, beacon service, geofence
            // monitor and health monitor.
            instance.locationService = new LocationService(instance.appContext,
                    instance.properties, 
                    instance.userProcessor,
                    instance.privatePlaceService,
                    instance.activityRecognizer,
                    instance.beaconService,
                    instance.geofenceMonitor,
                    instance.healthMonitor,
                    instance.monitoringFilters);
            // The monitor is created from the service and receives the service itself, before the
            // service starts. shutdown stops them in the reverse order.
            instance.locationMonitor = instance.locationService.createLocationMonitor(instance.appContext, instance.locationService);
            instance.locationService.start();
            
            // Client-only mode tracks locations locally, otherwise the server client is used
            instance.locationClient = instance.properties.isClientOnlyMode()
                    ? new LocationTracker(instance.servicePreferences, instance.locationMonitor)
                    : new ServerLocationClient(instance.servicePreferences, instance.locationMonitor, instance.geofenceMonitor, instance.healthMonitor, instance.properties);
            // The geofence monitor, beacon service and place events all need the location client,
            // which exists only after the location monitor. They get it through setters for that
            // reason.
            instance.geofenceMonitor.setLocationClient(instance.locationClient);
            instance.beaconService.setLocationClient(instance.locationClient);
            instance.placeEvents.setLocationState(instance.locationClient);
            
            // Both listeners join the location service's registry: the forwarder passes detections
            // to the private place service and the activity recognizer, and the monitor is added
            // after it.
            DetectionForwarder detectionForwarder = new DetectionForwarder(instance.privatePlaceService,instance.activityRecognizer);
            instance.locationService.getListenerRegistry().addListener(detectionForwarder);
            instance.locationService.getListenerRegistry().addListener(instance.locationMonitor);
            
            LocationSensor locationSensor = instance.locationService.getLocationSensor();
            // The provider wraps the service's sensor and reports through analytics. It links both
            // ways with the geofence service only when that service is GeofenceMobileService,
            // which is the case outside client-only mode.
            LocationProvider locationProvider = new LocationProvider(locationSensor, instance.appContext);
            locationProvider.setAnalyticsProcessor(analyticsProcessor);
            if (geofenceMonitor instanceof GeofenceMobileService) {
                GeofenceMobileService geofenceMobileService = (GeofenceMobileService)geofenceMonitor;
                geofenceMobileService.setLocationProvider(locationProvider);
				locationProvider.setGeofenceService(geofenceMobileService);
			}
            // The provider starts listening to the sensor only after its links are set.
            locationSensor.addListener(locationProvider);
            instance.locationProvider = locationProvider;
            // The reporter reads the service's geofence state and beacon event source, together
            // with the beacon service and geofence monitor.
            instance.placeEventReporter = new PlaceEventReporter(instance.locationService.getGeofenceState(),
                    instance.locationService.getBeaconEventSource(),
                    instance.beaconService,
                    instance.geofenceMonitor);
            
            RestClient applicationRestClient = restClientFactory.getRestClient();
            UserApplicationService applicationService;
            // Client-only mode uses NullUserApplicationService. Otherwise the manager listens for
            // both user and state changes. Its cast of geofenceMonitor holds because the same flag
            // made that monitor a GeofenceMobileService.
            if (instance.properties.isClientOnlyMode())
            {
                applicationService = new NullUserApplicationService();
            }
            else
            {
                UserApplicationCache userApplicationCache = new UserApplicationCache(instance.appContext);
                InvalidApplicationCache invalidApplicationCache = new InvalidApplicationCache(instance.appContext);
                GetRequest applicationRequest = new GetRequest<>(applicationRestClient);
                UserApplicationManager applicationManager = new UserApplicationManager(instance.userProcessor,
                        userApplicationCache,
                        invalidApplicationCache,
                        applicationRestClient,
                        apiUrlBuilder,
                        instance.contentBroadcaster,
                        instance.permissionListeners,
                        instance.timeZonePreferences,
                        applicationRequest
                        );
                instance.userProcessor.addUserListener(applicationManager);
                instance.userProcessor.addStateListener(applicationManager);
                ((GeofenceMobileService) instance.geofenceMonitor).setUserApplicationService(applicationManager);
                applicationService = applicationManager;
         
            }
            
            instance.applicationService = applicationService;
            // The broadcaster and the analytics processor both take the application service chosen
            // above.
            instance.contentBroadcaster = new ContentBroadcaster(instance.applicationService);
            instance.analyticsProcessor.setUserApplicationProcessor(instance.applicationService);
            
            RecognitionSyncAgent recognitionSyncAgent;
			// Left null in client-only mode. Otherwise the agent syncs through its own REST client
			// and listens to the activity recognizer.
			if (instance.properties.isClientOnlyMode()) {
				recognitionSyncAgent = null;
			}
			else {
                RecognitionSyncAgent syncAgent = new RecognitionSyncAgent(apiUrlBuilder,instance.applicationService,instance.properties,restClientFactory.getRestClient());
                instance.activityRecognizer.addListener(syncAgent);
                recognitionSyncAgent = syncAgent;
            }
            instance.syncAgent = recognitionSyncAgent;
            instance.connectorStatusMapper = new ConnectorStatusMapper(instance.applicationService);
            // One Denali client is initialized here and shared by the battery resource, both
            // profile services and the point-of-interest store. shutdown closes it first.
            DenaliClient denaliClient = new DenaliClient(instance.appContext);
            denaliClient.initialize(instance.appContext);
            instance.denaliClient = denaliClient;
            
            // One log service and profile logger are shared by the battery resource, rules updater
            // and collectors.
            PrefLogService prefLogService = new PrefLogService(instance.appContext);
            ProfileLogger logger = new ProfileLogger(instance.appContext,prefLogService);
            
            BatteryStatus batteryStatus = new BatteryStatus();
            instance.batteryStatus = batteryStatus;
            
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
            // battery state as soon as it is registered.
            instance.appContext.registerReceiver(
                    batteryStatus,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            
            BatteryResource batteryResource = new BatteryResource(
                    instance.appContext,
                    logger,
                    instance.denaliClient);
            // The battery resource and the profile service refer to each other. The resource
            // therefore gets its profile service by setter once that service exists.
            batteryResource.setBatteryStatus(batteryStatus);
            instance.batteryResource = batteryResource;
            
            DefaultHttpClient rulesHttpClient = httpClient.getClient();
            
            // Client-only mode skips rule updates. Otherwise rules are fetched over the
            // authenticated HttpClient.
            if (instance.properties.isClientOnlyMode())
            {
                instance.rulesUpdate = new NoopRulesUpdate();
            }
            else
            {
                instance.rulesUpdate = new RulesUpdater(
                        instance.appContext,
                        logger,
                        new RulesFetcher(rulesHttpClient),apiUrlBuilder,
                        prefLogService);
            }
            
            DefaultProfileMapper profileMapper = new DefaultProfileMapper();

            AbstractProfileService profileService;
            
            // The client profile service works locally with the mapper, battery and Denali client.
            // The server profile service also takes a REST client, URL builder, rules updater and
            // profile listeners.
            if (instance.properties.isClientOnlyMode())
            {
                profileService = new ClientProfileService(
                        profileMapper,
                        batteryResource,
                        instance.denaliClient);
            }
            else
            {
                profileService =
                        new ServerProfileService(
                                restClientFactory.getRestClient(),
                                apiUrlBuilder,
                                profileMapper,
                                batteryResource,
                                instance.rulesUpdate,
                                instance.denaliClient,
                                instance.profileListeners);
            }
            
            batteryResource.setProfileService(profileService);
            
            instance.profileService = profileService;
            
            // The same collector is added to the profile service and later set as the content
            // API's event listener.
            InstantPushCollector instantPushCollector = new InstantPushCollector(logger, instance.profileService);
            instance.profileService.addCollector(instantPushCollector);
            // Built right after the profile service, which the collector reports to.
            instance.wifiCollector = new WifiCollector(logger, profileService);
            instance.wifiScanner = new WifiScanner(instance.appContext);
            new HttpRestClient();
            
            if (instance.properties.isClientOnlyMode())
            {
                // Client-only mode must produce a ProfilingService here, because the block near
                // the end casts userSession to that type.
                instance.userSession = new ProfilingService(instance.servicePreferences,instance.profileService);
            }
            else
            {
                instance.userSession = new ServerProfiler(instance.servicePreferences,instance.profileService,instance.userProcessor);
            }
            
            // Client-only mode uses ClientOnlyContentService. Otherwise ContentService takes the
            // user session, record cache, broadcaster, converter and analytics, and listens for
            // state changes.
            ContentApi contentApi;
            if (instance.properties.isClientOnlyMode())
            {
                contentApi = new ClientOnlyContentService();
            }
            else
            {
                ContentRecordCache recordCache = new ContentRecordCache(instance.appContext);
                
                ContentService contentService = new ContentService(
                        instance.userSession,
                        recordCache,
                        restClientFactory.getRestClient(),
                        apiUrlBuilder,
                        instance.contentBroadcaster,
                        contentEventConverter,
                        instance.properties,
                        instance.analyticsProcessor,
                        instance.applicationService);                
                instance.userProcessor.addStateListener(contentService);
                contentApi = contentService;
                // The content service's place event listener follows the activity recognizer only
                // in server mode.
                instance.activityRecognizer.addListener(contentApi.getPlaceEventListener());
            }
        // The instant push collector listens to the content API in both modes.
        instance.contentApi = contentApi;
        contentApi.setEventListener(instantPushCollector);
        
        // The push receiver registers against the content API it is given.
        new GetInstantPushReceiver(instance.appContext, instance.contentApi).register();
        
        // The point-of-interest store reads through the shared Denali client.
        instance.pointOfInterestStore = new PointOfInterestStore(instance.denaliClient);
        
        // Registration posts through a typed request and combines the GCM registrar, device id,
        // service preferences and URL builder.
        TypedPostRequest postRequest = new TypedPostRequest<>(restClientFactory.getRestClient());
        GcmRegistrar gcmRegistrar = new GcmRegistrar(instance.appContext);
        DeviceIdProvider deviceIdProvider = new DeviceIdProvider(instance.appContext);
        instance.registrationService = new RegistrationService(gcmRegistrar, deviceIdProvider, instance.servicePreferences, postRequest, apiUrlBuilder);
        
        // Receives the registry before ppoiManager, senderIdStore and pluginManager are
        // assigned, so those getters still return null while this constructor runs.
        instance.proximityService = new GimbalProximityService(instance.appContext,instance);
        // The proximity service follows application changes and user state changes.
        instance.applicationService.addListener(instance.proximityService);
        instance.userProcessor.addStateListener(instance.proximityService);
        
        instance.ppoiManager = new PpoiManager(instance.pointOfInterestStore,
        		new PpoiCache(instance.appContext),restClientFactory.getRestClient(),apiUrlBuilder,instance.valueStore,new TimeProvider(),instance.denaliClient);

        // The PPOI refresh listener is registered before scheduleJobs() is called on the proximity
        // service.
        instance.userProcessor.addStateListener(instance.ppoiManager.getRefreshListener());
        
        instance.proximityService.scheduleJobs();
        
        // The sender id store is built on the service preferences and the proximity service.
        instance.senderIdStore = new SenderIdRegistrar(instance.servicePreferences,instance.proximityService);
        
        if (instance.properties.isClientOnlyMode()) {
            // This cast relies on the client-only branch that built locationClient as a
            // LocationTracker.
            LocationTracker locationTracker = (LocationTracker) instance.locationClient;
            // Tracking starts only when the tracker reports active, while profiling starts every
            // time in client-only mode.
            if (locationTracker.isActive ()) {
                locationTracker.startTracking ();
            }
            ((ProfilingService) instance.userSession).startProfiling ();
        } else {
            // pluginManager is only created in server mode. In client-only mode
            // getPluginManager() returns null, and initialize() below receives null.
            instance.pluginManager = new PluginManager(instance.appContext,
                    instance.properties, instance.applicationService);
        }

        // The broadcaster is given its application service and the plugin manager that was just
        // set.
        instance.contentBroadcaster.initialize(instance.applicationService, instance.pluginManager);
        
        // The receiver forwards time-zone changes to the user provider, and the field keeps it so
        // shutdown can unregister it.
        TimeZoneChangeBroadcastReceiver timeZoneReceiver =
                new TimeZoneChangeBroadcastReceiver(instance.userProcessor);
        instance.timeZoneReceiver = timeZoneReceiver;
        
        instance.appContext.registerReceiver(
                timeZoneReceiver,
                new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
        
        // The action comes from the properties. Setting the package limits the intent to the
        // calling app's own service.
        Intent intent = new Intent(instance.properties.getContextServiceAction());
        String appPackageName = context.getPackageName();
        intent.setPackage(appPackageName);
        
        // The service is started through the caller's context, not the stored application context.
        context.startService(intent);
        LOG.info("Proximity Service started by " + appPackageName);
    }

    return instance;
}
	/**
	 * Null before the first build and again after shutdown.
	 */
	private static ServiceRegistry instance;

	/**
	 * properties must be built first, because the service preferences are built from its
	 * client-only flag.
	 */
	private ServiceRegistry(Context appContext)
	{
		this.appContext = appContext;
		properties = new UserContextProperties(appContext);
		servicePreferences = new ServicePreferences(appContext, properties.isClientOnlyMode());
		// Time-zone preferences use their own TimeProvider.
		timeZonePreferences = new TimeZonePreferences(appContext,new TimeProvider());
	}
	
	/**
	 * Only valid after getInstance has returned, because every field used here is null before
	 * that. instance is cleared, so a later getInstance builds a new registry, with receivers of
	 * its own.
	 */
	public final void shutdown()
	{
	    // Order of shutdown: the Denali client, then the location monitor before the location
	    // service it came from, then the proximity service, then the battery and time-zone
	    // receivers.
	    denaliClient.shutdown();
	    locationMonitor.stop();
	    locationService.stop();
	    proximityService.shutdown();
	    // Each receiver was registered once in getInstance, so shutdown runs once per registry.
	    // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
	    // registered.
	    appContext.unregisterReceiver(batteryStatus);
	    appContext.unregisterReceiver(timeZoneReceiver);
	    instance = null;
	}
	@Override
	public final BeaconService getBeaconService()
	{
		return beaconService;
	}
	
	@Override
	public final UserProvider getUserManager()
	{
		// A UserService in "server" mode, an AnonymousUserService in "client" mode.
		return userProcessor;
	}
	
	@Override
	public final UserContextProperties getProperties()
	{
		return properties;
	}
	
	@Override
	public final PrivatePlaceService getPrivatePlaceService()
	{
		// The implementation comes from PrivatePlaceServiceFactory, chosen by the client mode
		// string.
		return privatePlaceService;
	}
	
	@Override
	public final LocationProvider getLocationProvider()
	{
		// Linked to the geofence service only when that service is a GeofenceMobileService.
		return locationProvider;
	}
	
	@Override
	public final ProfileService getProfileService()
	{
		// A ClientProfileService in client-only mode, otherwise a ServerProfileService.
		return profileService;
	}
	
	@Override
	public final GeofenceMonitor getGeofenceMonitor()
	{
	    // A ClientGeofenceMonitor in client-only mode, otherwise a GeofenceMobileService.
	    return geofenceMonitor;
	}
	
	@Override
	public final ActivityRecognizer getActivityRecognizer()
	{
		return activityRecognizer;
	}

	@Override
	public final ContentApi getContentStore()
	{
		// ClientOnlyContentService in client-only mode, otherwise ContentService.
		return contentApi;
	}

	@Override
	public final LocationController getLocationClient() {
		// A LocationTracker in client-only mode, otherwise a ServerLocationClient.
		return locationClient;
	}

	@Override
	public final UserApplicationService getUserApplicationService()
	{
		// NullUserApplicationService in client-only mode, otherwise the UserApplicationManager.
		return applicationService;
	}

	@Override
	public final AnalyticsProcessor getAnalyticsProcessor()
	{
	    // A no-op processor in client-only mode, otherwise the ClientEventLogger.
	    return analyticsProcessor;
	}

	@Override
	public final UserSession getUserSession()
	{
		// A ProfilingService in client-only mode, otherwise a ServerProfiler.
		return userSession;
	}

	@Override
	public final PointOfInterestStore getPointOfInterestStore()
	{
		return pointOfInterestStore;
	}
	
	@Override
	public final ConnectorPermissionListenerRegistry getConnectorPermissionListeners()
	{
		return permissionListeners;
	}

	@Override
	public final PlaceEventList getPlaceEventListeners()
	{
		// This list has received the location client as its location state.
		return placeEvents;
	}

	@Override
	public final PlaceListenerList getPlaceListeners()
	{
		return placeListeners;
	}

	@Override
	public final ConnectorStatusMapper getConnectorStatusMapper()
	{
		return connectorStatusMapper;
	}
	
	@Override
	public final PluginManager getPluginManager()
	{
		return pluginManager;
	}

	@Override
	public final LocationSource getLocationSource()
	{
        // Not cached here; each call asks the location service, so it needs the registry to be
        // built.
        return locationService.getLocationSource();
	}

	@Override
	public final ProfileListenerList getProfileListeners() {
		return profileListeners;
	}

	@Override
	public final HealthMonitor getHealthMonitor() {
		return healthMonitor;
	}

	@Override
	public final PpoiManager getPpoiManager() {
		return ppoiManager;
	}

	public final PlaceEventReporter getPlaceEventReporter() {
		// Not part of the registry interface; reachable only through this class.
		return placeEventReporter;
	}

	@Override
	public final ContentBroadcaster getContentBroadcaster() {
		// Null until the build passes the application service step.
		return contentBroadcaster;
	}

	@Override
	public final PlaceMonitoringFilters getPlaceMonitoringFilters() {
		return monitoringFilters;
	}

	@Override
	public final SenderIdStore getSenderIdStore() {
		// Assigned only after the proximity service has scheduled its jobs.
		return senderIdStore;
	}

	@Override
	public final RegistrationService getRegistrationService() {
		return registrationService;
	}

	public final WifiCollector getWifiCollector() {
		// Not part of the registry interface; built from the shared profile logger and profile
		// service.
		return wifiCollector;
	}

	public final WifiScanner getWifiScanner() {
		// Not part of the registry interface; built on the application context.
		return wifiScanner;
	}

	/**
	 * The profile's battery source, which the battery job samples.
	 */
	public final BatteryResource getBatteryResource() {
		return batteryResource;
	}

	@Override
	public final RecognitionSyncAgent getSyncAgent() {
		// Null in client-only mode.
		return syncAgent;
	}
	
}
