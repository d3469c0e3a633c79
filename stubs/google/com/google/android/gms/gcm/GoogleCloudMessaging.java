// Stand-in for Google Cloud Messaging's GoogleCloudMessaging client; not the library.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

/**
 * Without a messaging service to ask, register hands out a registration id of its own and keeps
 * it, so the same senders get the same id until the app's data is cleared. Messages arrive as
 * {@code com.google.android.c2dm.intent.RECEIVE} broadcasts, which getMessageType reads.
 */
public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String RECEIVE_ACTION = "com.google.android.c2dm.intent.RECEIVE";
    private static GoogleCloudMessaging instance;

    private final SharedPreferences registrations;

    private GoogleCloudMessaging(Context context) {
        registrations = context.getSharedPreferences("com.google.android.gms.gcm.registrations", Context.MODE_PRIVATE);
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Returns the message type extra, "gcm" for a plain message, or null for an intent that is
     * not a messaging broadcast.
     */
    public String getMessageType(Intent intent) {
        if (!RECEIVE_ACTION.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        String key = Arrays.toString(senderIds);
        String registrationId = registrations.getString(key, null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString();
            if (!registrations.edit().putString(key, registrationId).commit()) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
        return registrationId;
    }
}
