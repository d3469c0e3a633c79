package com.zalsavo.faar.service.registration;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.ServerModeServices;
import com.zalsavo.faar.service.rest.privateapi.TypedPostRequest;
import com.zalsavo.faar.service.util.ServicePreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Push sender id registration as ContextPushNotificationsConnector reaches it: the forwarder, the
 * registrar and the registration service, wired as ServiceRegistry wires them.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Test
    public void storedSenderIdIsRegisteredWithGcmAndSentToTheServer() throws Exception {
        ServerModeServices services = new ServerModeServices();
        User user = services.enable();
        ServicePreferences preferences = new ServicePreferences(services.context, false);
        RegistrationService registration = new RegistrationService(new GcmRegistrar(services.context),
                new DeviceIdProvider(services.context), preferences,
                new TypedPostRequest<>(services.rest.getRestClient()), services.urls);

        new SenderIdForwarder(new SenderIdRegistrar(preferences, registration)).storeSenderId("4711");

        JSONObject push = ServerModeServices.held(user, "push");
        assertEquals("4711", preferences.getSenderId());
        assertEquals("4711", push.getString("sender_id"));
        assertEquals(GoogleCloudMessaging.getInstance(services.context).register("4711"),
                push.getString("registration_id"));
    }
}
