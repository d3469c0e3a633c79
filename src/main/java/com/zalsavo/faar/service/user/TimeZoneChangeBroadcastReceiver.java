/*
 * Android receiver that forwards system time zone change broadcasts to the user provider. Other
 * actions are ignored. Failures are logged as warnings with only their message, so nothing is
 * thrown from onReceive.
 */
package com.zalsavo.faar.service.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeZoneChangeBroadcastReceiver extends BroadcastReceiver {
    private static final Logger log = LoggerFactory.getLogger(TimeZoneChangeBroadcastReceiver.class);
    private UserProvider userProvider;

    public TimeZoneChangeBroadcastReceiver(UserProvider userProvider) {
        this.userProvider = userProvider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            try {
                log.debug("Time zone change request");
                // The provider decides whether anything is sent; AnonymousUserService does nothing
                // here.
                userProvider.updateTimeZone();
            } catch (Exception e) {
                log.warn("User timezone failed: {}", e.getMessage());
            }
        }
    }
}
