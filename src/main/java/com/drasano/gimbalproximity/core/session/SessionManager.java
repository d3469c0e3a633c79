/*
 * Starts and stops the proximity service session for the app. initialize puts the context into
 * ContextHolder and the app id and secret into a CredentialStore, then starts a service addressed
 * by the package name. connect then takes one of two paths: when a uuid is already stored it
 * starts processing at once, and otherwise it binds a ReceiverRegistrationConnection whose
 * SessionManagerCallback reports back to the saved listener. bindGimbalService binds a
 * ServiceStopConnection, which shuts the processor factory down once bound. Every credential
 * access opens a fresh CredentialStore over the context held by ContextHolder, so these calls
 * depend on the context that initialize stored.
 */
package com.drasano.gimbalproximity.core.session;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ralrelix.common.lifecycle.AppLifecycleRegistry;
import com.ralrelix.proximity.ProximityListener;
import com.drasano.gimbalproximity.core.ProximityAppCredentials;
import com.drasano.gimbalproximity.core.ble.ScanController;
import com.drasano.gimbalproximity.core.ble.ScanThrottle;
import com.drasano.gimbalproximity.core.state.ContextHolder;
import com.drasano.gimbalproximity.core.service.ServiceLocator;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.session.connection.ReceiverRegistrationConnection;
import com.drasano.gimbalproximity.core.session.connection.ServiceStopConnection;
import com.drasano.gimbalproximity.core.store.CredentialStore;
import com.qualcomm.common.logging.TaggedLoggerFactory;

public class SessionManager
{
  static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(SessionManager.class.getSimpleName());
  private static SessionManager instance = null;  
  /**
   * Set only on the unregistered path of connect. SessionManagerCallback reads it to report the
   * outcome, so it must hold the listener before the binding completes.
   */
  ProximityListener listener;	  

  /**
   * The check outside the lock skips synchronization once the instance exists. createInstance
   * repeats the check under the lock so that two first callers still build only one object.
   */
  public static SessionManager getInstance()
  {
    if (instance == null) {
      createInstance();
    }
    return instance;
  }
  
  private static synchronized void createInstance()
  {
    if (instance == null) {
      instance = new SessionManager();
    }
  }
  
  /**
   * A stored uuid means receiver registration already happened, so the listener is told
   * synchronously, after processing starts. Otherwise the listener is kept and the outcome arrives
   * later through the bound connection.
   */
  public final void connect(ProximityListener listener)
  {
    boolean registered = false;
    if (credentialStore().getUuid() != null) 
    {
    	registered = true;
    	LOG.debug("App is registered as receiver");
    }
    	
    if(registered)
    {
    	com.ralrelix.service.ProcessorFactoryImpl.create(ContextHolder.getInstance().getContext());
    	com.ralrelix.service.ProcessorFactoryImpl.startProcessing();
    	listener.serviceStarted();	
    }
    else
    {	
	    this.listener = listener;
	    SessionManagerCallback callback = new SessionManagerCallback(this);
	    Context context = ContextHolder.getInstance().getContext();
	    new ReceiverRegistrationConnection(context.getApplicationContext(), callback).bindService();
    }
  }
  
  public static void initialize(Context context, String appId, String appSecret)
  {
    LOG.debug("Session Initiliazing with appID = %s appSecret = %s", appId, "****");
    
    ContextHolder.initialize(context);
    
    credentialStore().setAppId(appId);
    credentialStore().setAppSecret(appSecret);
    
    // The intent's action and its package are both the app's package name, so only a service in
    // this app that declares that action matches.
    Intent intent = new Intent(context.getPackageName());
    intent.setPackage(context.getPackageName());
    ComponentName componentName = context.startService(intent);
    // startService returns null when no matching service exists; that case is only logged.
    if(componentName == null)
    {
    	LOG.error("Service doesnot exist, its starting up");
       
    }
  }

  public static void bindGimbalService()
  {
    Context context = ContextHolder.getInstance().getContext();
    new ServiceStopConnection(context.getApplicationContext()).bindService();
  }

  /**
   * Either value is null when its preference was never written.
   */
  public static ProximityAppCredentials createCredentials()
  {
	String uuid = credentialStore().getUuid();
    credentialStore().getUserIdentifier();
    String authToken = credentialStore().getAuthToken();
    
	    return new ProximityAppCredentials(uuid, authToken);
	}


/**
 * Builds a new store on every call. All instances read the same preferences file, so nothing is
 * cached here.
 */
private static CredentialStore credentialStore()
  {
    return new CredentialStore(ContextHolder.getInstance().getContext());
  }

/**
 * Registers the visit tracker as a state listener on this application's lifecycle registry, and
 * the scan controller as a scan mode control when its type allows it.
 */
public static void registerLifecycleCallbacks(Application application)
{
    AppLifecycleRegistry registry = AppLifecycleRegistry.getInstance(application);
    registry.addStateListener(ServiceLocator.getInstance().getVisitTracker());
    ScanController scanner = com.ralrelix.service.ProcessorFactoryImpl.create(ContextHolder.getInstance().getContext()).getScanController();
    // The visit tracker is always added. The scanner is added only when it is a ScanThrottle.
    if ((scanner instanceof ScanThrottle)) {
      registry.addScanModeControl((ScanThrottle)scanner);
    }	
}
}
