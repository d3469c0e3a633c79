/*
 * Starts the SDK service when the device finishes booting and stops it when the device shuts down;
 * any other broadcast action is ignored.
 */
package com.dorrizo.usercontext.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalsavo.faar.service.util.UserContextProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class starts or stops the service
 */
public class UserContextServiceStartStopReceiver extends BroadcastReceiver {

    private static final Logger logger = LoggerFactory.getLogger(UserContextServiceStartStopReceiver.class);

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String pkgName = context.getPackageName();
        // The action comes from UserContextProperties, and the package restriction keeps the
        // intent inside this app.
        Intent svcIntent = new Intent(new UserContextProperties(context).getContextServiceAction());
        svcIntent.setPackage(pkgName);
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            logger.debug("onReceive, starting LocalService with intent action: " + svcIntent.getAction());
            // Started without binding, so after boot the service runs with no bound client until
            // one binds.
            context.startService(svcIntent);
        } else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
            logger.debug("onReceive, stopping LocalService with intent action: " + svcIntent.getAction());
            context.stopService(svcIntent);
        }
    }
}
