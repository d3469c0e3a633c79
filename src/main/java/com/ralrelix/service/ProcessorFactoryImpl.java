/*
 * Builds, once per process, the set of parts behind proximity scanning: credential store, server
 * API, configuration manager, sighting facade, background jobs, a BLE scanner behind a throttle,
 * and a registration manager. create wires them in order, makes sure the app is registered,
 * registers the configuration manager as a receiver for a config-check action and starts a service
 * by intent. The static registerCallback and startProcessing pass through to the registration
 * manager and rely on create having run. shutdown stops scanning and clears the sighting
 * throttler.
 */
package com.ralrelix.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.session.registration.RegistrationManager;
import com.drasano.gimbalproximity.core.session.registration.RegistrationStep;
import com.drasano.gimbalproximity.core.ble.BeaconFilter;
import com.drasano.gimbalproximity.core.ble.BleScanner;
import com.drasano.gimbalproximity.core.ble.ScanController;
import com.drasano.gimbalproximity.core.ble.ScanThrottle;
import com.drasano.gimbalproximity.core.ble.SightingDispatcher;
import com.drasano.gimbalproximity.core.config.ProximityConfigurationManager;
import com.drasano.gimbalproximity.core.state.ContextHolder;
import com.drasano.gimbalproximity.core.util.JobsBuilder;
import com.drasano.gimbalproximity.core.service.ServiceLocator;
import com.drasano.gimbalproximity.core.location.LocationProvider;
import com.drasano.gimbalproximity.core.location.LocationProviderFactory;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.service.remote.ProximityServerApi;
import com.drasano.gimbalproximity.core.service.remote.RemoteProximityService;
import com.drasano.gimbalproximity.core.sighting.SightingFacadeImpl;
import com.drasano.gimbalproximity.core.sighting.SightingFactory;
import com.drasano.gimbalproximity.core.store.CredentialStore;
import com.qualcomm.common.logging.TaggedLoggerFactory;

public final class ProcessorFactoryImpl implements ProcessorProvider {
	// static fields
	private static ProcessorFactoryImpl instance;

	// basic services
	private CredentialStore credentialStore;

	// internal components
	private ProximityServerApi serverApi;
	private ProximityConfigurationManager configManager;
	private SightingFacadeImpl sightingFacade;
	private JobsBuilder jobsBuilder;
	private ScanController scanController;

	// Registration controller
	private RegistrationStep registration;

	// basics
	private final Context appContext;
	private static final TaggedLogger logger = TaggedLoggerFactory
			.getLogger("ProximityProcessorFactoryImpl");

	/**
	 * Only the first call builds anything; later calls ignore their context and return the
	 * existing instance.
	 */
	public static ProcessorFactoryImpl create(Context context) {
		if (instance == null) {
			// The application context is kept rather than the one passed in, so a Service or
			// Activity handed to create is not held.
			instance = new ProcessorFactoryImpl(context.getApplicationContext());
			logger.debug("ProximityProcessorFactoryImpl onCreate");
			ContextHolder.initialize(instance.appContext
					.getApplicationContext());

			instance.credentialStore = new CredentialStore(instance.appContext.getApplicationContext()); 
			// The server API and configuration manager are shared singletons fetched here, not
			// created.
			instance.serverApi = RemoteProximityService.getInstance();
			instance.configManager = ProximityConfigurationManager.getInstance();
			ServiceLocator.getInstance();
			LocationProvider locationProvider = LocationProviderFactory
					.getLocationProvider(instance.appContext);
			// The provider can be null, and then the sighting facade is built with no location
			// provider.
			if (locationProvider != null)
				locationProvider.init();

			instance.sightingFacade = new SightingFacadeImpl(
					instance.serverApi, instance.credentialStore, instance.appContext,
					locationProvider);
			// Kept in a local until its jobs are started, then stored on the instance.
			JobsBuilder jobsBuilder = new JobsBuilder(
					instance.appContext.getApplicationContext(), ServiceLocator.getInstance(),
					instance.sightingFacade);
			// Jobs are created and started before the sighting job is taken from them and handed
			// to the facade, which triggers it for each new cached sighting.
			jobsBuilder.createJobs();
			jobsBuilder.startJobs();

			instance.jobsBuilder = jobsBuilder;
			instance.sightingFacade.setUploadJob(instance.jobsBuilder
					.getSightingJob());
			
			BeaconFilter uuidFilter = ServiceLocator.getInstance().getUuidFilter();

			// Sightings pass from the BLE scanner to this dispatcher and on into the sighting
			// facade.
			SightingDispatcher sightingDispatcher = new SightingDispatcher(
					instance.sightingFacade);
			BleScanner bleScanner = new BleScanner(sightingDispatcher,
					uuidFilter, SightingFactory.getInstance(), instance.appContext);
			// Scans go through ScanThrottle wrapping BleScanner. The scan controller must exist before
			// the registration manager, which receives it.
			instance.scanController = new ScanThrottle(bleScanner);

			// The registration manager shares the same server API and credential store as the
			// sighting facade.
			instance.registration = new RegistrationManager(instance.serverApi, instance.scanController, instance.credentialStore);
			// Registration is checked here at the end of setup and again each time startProcessing
			// runs.
			instance.registration.ensureRegistered();
			
			LocalBroadcastManager.getInstance(instance.appContext);
			
			// Registered on the application context, so the configuration manager receives this
			// action for as long as the process lives.
			instance.appContext.registerReceiver(instance.configManager, new IntentFilter("com.drasano.gimbalproximity.acion.ALARM_FOR_CONFIG_CHECK"));
			
	        // The intent's action and its package are both the caller's package name; setting the
	        // package keeps delivery inside this app.
	        Intent intent = new Intent(context.getPackageName());
	        intent.setPackage(context.getPackageName());
	        context.startService(intent);
	        logger.info("Proxmity Service started by "+context.getPackageName());
		}
		
		return instance;
	}

	/**
	 * Private so that only create can construct the instance.
	 */
	private ProcessorFactoryImpl(Context appContext) {
		this.appContext = appContext;
	}

	/**
	 * Each part is null-checked, so shutdown can run even if create stopped partway. The sighting
	 * facade is left whole, since a later create hands out this same graph again.
	 */
	public void shutdown() {
		logger.debug("Calling on Destroy on Processor");
		// The scan controller is null if create failed before assigning it.
		if(scanController != null){
			scanController.stopScan();
		}
		if(ServiceLocator.getInstance().getSightingThrottler() != null){
			ServiceLocator.getInstance().getSightingThrottler().clear();
		}
		ServiceLocator.getInstance();
	}

	@Override
	public ScanController getScanController() {
		// Null until create has built the throttle.
		return scanController;
	}

	public static void registerCallback(ResultCallback<Void> callback) {
		// create must have run first; if instance is null this throws NullPointerException.
		instance.registration.register(callback);
	}

	public static void startProcessing() {
		// Same precondition as registerCallback.
		instance.registration.ensureRegistered();
	}

}
