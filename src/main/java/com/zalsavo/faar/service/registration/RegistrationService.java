/*
 * Sends this device's push registration to the server once per call of register: the sender id
 * comes from the preferences, the blocking registration turns it into a registration id, and the
 * user's push URL takes a POST of both with the device id. Each early exit and each failure is
 * either logged or silent, and nothing is returned, so a caller cannot tell whether the server got
 * the registration; calling again repeats the whole sequence.
 */
package com.zalsavo.faar.service.registration;

import com.zalsavo.faar.service.ApiUrlBuilder;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.exception.UserNotFoundException;
import com.zalsavo.faar.service.rest.privateapi.TypedPostRequest;
import com.zalsavo.faar.service.util.ServicePreferences;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers the device with GCM for the stored sender id and sends the registration id, with the
 * device id, to the server (POST on the user's "push" resource). onStop runs the registration on
 * a background thread, since GCM registration blocks.
 */
public class RegistrationService {

    private static final Logger logger = LoggerFactory.getLogger(RegistrationService.class);

    private final GcmRegistrar gcmRegistrar;
    private final DeviceIdProvider deviceIdProvider;
    private final ServicePreferences preferences;
    private final TypedPostRequest<Map> postRequest;
    private final ApiUrlBuilder urlBuilder;

    public RegistrationService(GcmRegistrar gcmRegistrar, DeviceIdProvider deviceIdProvider,
            ServicePreferences preferences, TypedPostRequest<Map> postRequest, ApiUrlBuilder urlBuilder) {
        this.gcmRegistrar = gcmRegistrar;
        this.deviceIdProvider = deviceIdProvider;
        this.preferences = preferences;
        this.postRequest = postRequest;
        this.urlBuilder = urlBuilder;
    }

    /**
     * Each call starts its own thread, so two calls close together can run register side by side
     * and post twice.
     */
    public final void onStop() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                register();
            }
        }, "RegistrationService").start();
    }

    /**
     * Does nothing without a stored sender id, without Play Services or without a user.
     */
    public final void register() {
        String senderId = preferences.getSenderId();
        if (senderId == null) {
            logger.debug("No sender id stored, push registration skipped");
            return;
        }
        // Without Play Services the method leaves with no log line, unlike the other early exits.
        if (!gcmRegistrar.isPlayServicesAvailable()) {
            return;
        }
        String registrationId;
        try {
            registrationId = gcmRegistrar.register(senderId);
        } catch (IOException e) {
            logger.error("GCM registration failed", e);
            return;
        }
        // The URL is built only after a registration id is in hand, so with no user the
        // registration id is obtained and then dropped.
        String url;
        try {
            url = urlBuilder.getUserResourceUrl("push");
        } catch (UserNotFoundException e) {
            logger.debug("No user, push registration not sent");
            return;
        }
        Map<String, String> registration = new HashMap<String, String>();
        registration.put("sender_id", senderId);
        registration.put("registration_id", registrationId);
        registration.put("device_id", deviceIdProvider.getAndroidId());
        // The outcome reaches only the log: success and failure alike end in the callback below,
        // and a failure is not retried.
        postRequest.post(url, registration, Map.class,
                new ServiceCallback<Map>() {
                    @Override
                    public void success(Map result) {
                        logger.debug("Push registration sent");
                    }

                    @Override
                    public void failure(int errorCode, String errorMessage) {
                        logger.error("Unable to send the push registration: {} {}",
                                Integer.valueOf(errorCode), errorMessage);
                    }
                });
    }
}
