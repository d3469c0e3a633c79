package com.ralrelix.proximity;

import android.app.Application;
import android.content.Context;

import com.drasano.gimbalproximity.core.ProximityApi;
import com.drasano.gimbalproximity.core.ProximityServiceImpl;
import com.drasano.gimbalproximity.core.ProximityServiceWrapper;
import com.drasano.gimbalproximity.core.error.ProximityRuntimeException;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;

/**
 * The Proximity class is a static API for all the core operations of the
 * Proximity SDK.
 */
public final class Proximity {

	private static TaggedLogger logger = TaggedLoggerFactory.getLogger(Proximity.class.getSimpleName());

	/** The method used for initializing the proximity SDK
	 * @param context The application context to be passed
	 * @param gimbalAppId The API key for your proximity app
	 * @param gimbalAppSecret The secret string for your proximity app
	 */
	public static void initialize(Context context, String gimbalAppId, String gimbalAppSecret) {
		// Errors are only logged, so the caller gets no sign that configuration failed.
		try {
			getProximityApi().configure(context, gimbalAppId,
					gimbalAppSecret);
		} catch (ProximityRuntimeException ex) {
			logger.error(" Initialize api failed with errorCode = "
					+ ex.getErrorCode() + " Error Message = "
					+ ex.getErrorMessage());
		}
	}

	/** The method called for service listener to be attached
	 * @param listener Interface used for hooking on to service level callbacks.
	 */
	public static void startService(ProximityListener listener) {
		// Unlike the other calls, a failure here goes to the listener instead of the log. The
		// listener must therefore not be null.
		try {
			getProximityApi().setListener(listener);
		} catch (ProximityRuntimeException ex) {
			listener.startServiceFailed(ex.getErrorCode(), ex.getErrorMessage());
		}
	}

	/** The method used for stopping the proximity service
	 */
	public static void stopService() {
		try {
			getProximityApi().stop();
		} catch (ProximityRuntimeException ex) {
			logger.error("stopService api failed with errorCode = "
					+ ex.getErrorCode() + " Error Message = "
					+ ex.getErrorMessage());
		}
	}

	/** Provides the ProximityAppInfo associated with the service
	 * @return The ProximityAppInfo containing information for the current proximity app, or null on failure
	 */
	public static ProximityAppInfo currentAppInfo() {
		try {
			return getProximityApi().getAppInfo();
		} catch (ProximityRuntimeException ex) {
			logger.error("currentAppInfo api failed with errorCode = "
					+ ex.getErrorCode() + " Error Message = "
					+ ex.getErrorMessage());
		}
		// Reached only when getAppInfo threw, so callers must handle null.
		return null;
	}

	/** The method used for best power/resource utilization with your application
	 *  as it hooks on to the Application Lifecycle callbacks to be used by the SDK
	 * @param application The Application object to be used in your application
	 */
	public static void optimizeWithApplicationLifecycle(Application application) {
		try {
			getProximityApi().initialize(application);
		} catch (ProximityRuntimeException ex) {
			logger.error("optimizeWithApplicationLifecycle api failed with errorCode = "
					+ ex.getErrorCode() + " Error Message = "
					+ ex.getErrorMessage());
		}
	}

	private static ProximityApi proximityApi;

	/**
	 * Synchronized so concurrent first calls share one ProximityApi. Every public method goes through
	 * here.
	 */
	private static synchronized ProximityApi getProximityApi() {
		if (proximityApi == null) {
			proximityApi = new ProximityServiceWrapper(new ProximityServiceImpl());
		}
		return proximityApi;
	}

}
