package com.zalsavo.faar.service.rest.privateapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.user.UserProvider;

import java.util.TimeZone;

/**
 * Builds the User-Agent sent with every REST request, e.g.
 * "com.example.app/1.2 (Android 15; Pixel; Europe/Paris) user/42". The device's current time zone
 * is read on each call: the server takes the user's time zone from it. The user part is there once
 * a user provider is set and the user has an id.
 */
public final class UserAgentBuilder {

    private final String application;
    private UserProvider userProvider;

    public UserAgentBuilder(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        this.application = context.getPackageName() + "/" + version;
    }

    public final void setUserProcessor(UserProvider userProvider) {
        this.userProvider = userProvider;
    }

    public final String getUserAgent() {
        StringBuilder agent = new StringBuilder(application)
                .append(" (Android ").append(Build.VERSION.RELEASE)
                .append("; ").append(Build.MODEL)
                .append("; ").append(TimeZone.getDefault().getID()).append(')');
        User user = userProvider == null ? null : userProvider.getUser();
        if (user != null && user.getId() != null) {
            agent.append(" user/").append(user.getId());
        }
        return agent.toString();
    }
}
