/*
 * Holds an API key, a Context and a custom opt-in flag, and turns them into an
 * ApplicationCredentials object whose package name is read from the Context at build time. The two
 * static factory methods build the place notifiers, each fetching a GeofencePermission from
 * PluginProvider for the given Context, and neither uses the instance fields.
 */
package com.dorrizo.usercontext.connector;

import android.content.Context;

import com.dorrizo.usercontext.convert.privateplace.PrivatePlaceConverter;
import com.dorrizo.usercontext.placemonitor.PlaceEventNotifier;
import com.dorrizo.usercontext.placemonitor.PlaceNotifier;
import com.dorrizo.usercontext.plugin.PluginProvider;
import com.dorrizo.usercontext.protocol.ApplicationCredentials;

/**
 * This class acts as data holder class by placing connector credential as well
 * as creating all connector level dependent  objects.  
 */

public final class ConnectorSettings {

    private String apiKey;
    private Context context;
    private boolean customOptIn;

    /**
     * Needs the three-argument constructor: after the no-argument constructor context is null, so
     * context.getPackageName() throws a NullPointerException.
     */
    public final ApplicationCredentials buildCredentials() {
        ApplicationCredentials credentials = new ApplicationCredentials();
        credentials.setApiKey(apiKey);
        credentials.setPackageName(context.getPackageName());
        credentials.setCustomOptIn(customOptIn);
        return credentials;
    }

    public ConnectorSettings() {
    }

    public ConnectorSettings(final Context context, String apiKey,
            boolean customOptIn) {

        this.context = context;
        this.apiKey = apiKey;
        this.customOptIn = customOptIn;
    }

    public static PlaceNotifier createPlaceNotifier(Context context) {
        final GeofencePermission geofencePermission = PluginProvider
                .getGeofencePermission(context);
        // Each call returns a new notifier, so two callers get separate listener registries.
        return new PlaceNotifier(new PrivatePlaceConverter(), geofencePermission);
    }

    public static PlaceEventNotifier createPlaceEventNotifier(Context context) {
        return new PlaceEventNotifier(
                PluginProvider.getGeofencePermission(context));
    }

}
