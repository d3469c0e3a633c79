/*
 * Fans content events and permission snapshots out to each registered ContentNotifierWrapper.
 * publishContent forwards an event only while the user application service reports a subscription.
 * refreshPermissions builds one ContextConnectorPermissions from that subscription state and the
 * privacy controls of two plugins looked up by class name, then hands it to every wrapper. The
 * constructor sets the user application service and registers this object as its listener, but the
 * plugin manager comes only from initialize, so refreshPermissions needs initialize with a
 * non-null plugin manager first.
 */
package com.dorrizo.usercontext.content.notify;

import com.zalsavo.faar.plugin.PluginManager;
import com.zalsavo.faar.plugin.sensor.SensorPlugin;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.zalsavo.faar.service.util.ListenerSet;
import com.dorrizo.usercontext.protocol.ContentEvent;
import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;

import java.util.Iterator;

public final class ContentBroadcaster extends ListenerSet implements ContentSink {

    private PluginManager pluginRegistry;
    private UserApplicationService userState;

    @Override
    public final void publishContent(ContentEvent event) {
        // With no user application service set, or when it is not subscribed, the event is dropped
        // rather than queued.
        if (isEnabled()) {
            Iterator<ContentNotifierWrapper> iter = iterator();
            while (iter.hasNext()) {
                ContentNotifierWrapper wrapper = iter.next();
                wrapper.publish(event);
            }
        }
    }

    @Override
    public final void refreshPermissions() {
        boolean geo;
        boolean interest;
        SensorPlugin plugin;
        boolean contentEnabled = isEnabled();
        plugin = pluginRegistry.findPlugin("com.dorrizo.usercontext.plugin.GeofencePlugin");
        // A plugin that is not found counts as disabled, so its permission flag is false.
        if (plugin == null) {
            geo = false;
        } else {
            geo = plugin.getPrivacyControl().isEnabled();
        }
        plugin = pluginRegistry.findPlugin("com.dorrizo.usercontext.plugin.InterestsPlugin");
        if (plugin == null) {
            interest = false;
        } else {
            interest = plugin.getPrivacyControl().isEnabled();
        }
        // Example: subscribed, geofence plugin enabled and interests plugin absent gives (true,
        // true, false).
        ContextConnectorPermissions perms = new ContextConnectorPermissions(contentEnabled, geo, interest);
        Iterator<ContentNotifierWrapper> iter = iterator();
        while (iter.hasNext()) {
            ContentNotifierWrapper wrapper = iter.next();
            wrapper.updatePermissions(perms);
        }
    }

    /**
     * setNotifierWrapper and addListener both route here, so every registration runs under this
     * object's lock.
     */
    private synchronized void addNotifier(ContentNotifierWrapper notifier) {
        super.addListener(notifier);
    }

    @Override
    public final void setNotifierWrapper(ContentNotifierWrapper wrapper) {
        addNotifier(wrapper);
    }

    public final void initialize(UserApplicationService userState, PluginManager pluginRegistry) {
        this.userState = userState;
        // A null plugin manager leaves any earlier one in place, while the user application
        // service is overwritten even with null.
        if (pluginRegistry == null) {
            return;
        }
        this.pluginRegistry = pluginRegistry;
    }

    private boolean isEnabled() {
        if (userState!=null && userState.isSubscribed())
            return true;
        return false;
    }

    @Override
    public final void addListener(Object listener) {
        // A listener that is not a ContentNotifierWrapper fails here with ClassCastException.
        addNotifier((ContentNotifierWrapper) listener);
    }

    public ContentBroadcaster(UserApplicationService userState) {
        this.userState = userState;
        // A null userState fails at this call, since the constructor registers itself with the
        // service straight away.
        userState.addListener(this);
    }
}
