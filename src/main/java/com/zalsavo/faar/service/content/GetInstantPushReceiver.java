package com.zalsavo.faar.service.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zalsavo.faar.protocol.PushEvent;
import com.zalsavo.faar.protocol.UserContextEventType;
import com.zalsavo.faar.service.rest.PushEventContentFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class handles incoming instant push notifications.
 */
public class GetInstantPushReceiver extends BroadcastReceiver {
    private static final Logger LOGGER = LoggerFactory.getLogger(GetInstantPushReceiver.class);
    private Context context;
    private ContentApi handler;
    private GoogleCloudMessaging gcm = null;

    /**
     * Creates a new instance of the broadcast receiver which will be
     * registered as a broadcast listener.
     *
     * @param context the current context, used to register the broadcast
     *                listener
     * @param handler the handler instance to forward the push event to
     */
    public GetInstantPushReceiver(Context context, ContentApi handler) {
        this.context = context;
        this.handler = handler;
        try {
            // This throws NoClassDefFoundError when the Google Play services library is absent at
            // runtime. gcm then stays null, and both onReceive and register do nothing.
            gcm = GoogleCloudMessaging.getInstance(context);
        } catch (NoClassDefFoundError e) {
            //Google Play services library is not available; push handling stays disabled.
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (gcm != null) {
            //get the message type
            String messageType = gcm.getMessageType(intent);
            //get the passed data
            Bundle data = intent.getExtras();
            // The "NT" extra selects the handling path. Any other value, or none, is ignored.
            boolean isInStream = "IC".equals(data.get("NT"));
            boolean isTimeTrigger = "TC".equals(data.get("NT"));

            if (isInStream || isTimeTrigger) {
                PushEvent pushEvent = PushEventContentFactory.create(data);
                if (isInStream) {
                    LOGGER.debug("Push Notification Received of Type [{}], Data [{}]", messageType, data);
                    handler.handlePushEvent(pushEvent);
                } else if (isTimeTrigger) {
                    LOGGER.debug("Time Trigger Push Notification Received of Type [{}], Data [{}]",
                            messageType,
                            data);
                    // Time trigger events are retyped as TIME before being passed to onPushEvent.
                    // In-stream events keep the type set by the factory and go to handlePushEvent.
                    pushEvent.setType(UserContextEventType.TIME.name());
                    handler.onPushEvent(pushEvent);
                }
            }
        }
    }

    /**
     * Register this receiver instance at the current {@code context}.
     */
    public final void register() {
        if (gcm != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.c2dm.intent.RECEIVE");
            // The permission argument means only senders that hold the c2dm SEND permission can
            // deliver to this receiver.
            context.registerReceiver(this, intentFilter, "com.google.android.c2dm.permission.SEND", null);
        }
    }
}
