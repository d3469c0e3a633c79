/*
 * Binds to and then starts a service addressed by an action string, restricted to the calling
 * app's own package, using a LocalServiceConnection that reports back to the given ServiceStarter
 * once the connection is made.
 */
package com.dorrizo.usercontext.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalServiceBinder {
    private static final Logger logger = LoggerFactory.getLogger(LocalServiceBinder.class);

    private final Context context;
    private final String action;
    private final LocalServiceConnection connection;

    public LocalServiceBinder(Context context, ServiceStarter starter, String action){
        this.context = context;
        this.action = action;
        this.connection = new LocalServiceConnection(starter);
    }

    public final void bindToLocalService(){
        logger.debug("binding to LocalService");
        Intent svcIntent = new Intent(action);
        // Setting the package makes the intent explicit; since Android 5.0, binding or starting a
        // service with an implicit intent throws IllegalArgumentException.
        svcIntent.setPackage(context.getPackageName());
        // BIND_AUTO_CREATE creates the service if it is not running; the connection's
        // onServiceConnected arrives later on the main thread, not during this call.
        boolean findService = context.bindService(svcIntent, connection, Context.BIND_AUTO_CREATE);

        if (findService) {
            // Started only when binding succeeded, so the service also keeps running without any
            // bound client.
            ComponentName name = context.startService(svcIntent);
            logger.info("Local Service was started by " + name.getPackageName() + " application");
        } else {
            logger.error("Local Service binding failed: " + action);
        }
    }
}
