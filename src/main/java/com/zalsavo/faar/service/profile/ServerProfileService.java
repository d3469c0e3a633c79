package com.zalsavo.faar.service.profile;

import com.zalsavo.faar.protocol.profile.Profile;
import com.zalsavo.faar.service.ApiUrlBuilder;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.exception.UserNotFoundException;
import com.zalsavo.faar.service.rest.privateapi.PostRequest;
import com.zalsavo.faar.service.rest.privateapi.RestClient;
import com.zalsavo.faar.service.rules.RulesUpdate;
import com.zalsavo.gojira.denali.DenaliClient;
import com.zalsavo.gojira.profile.BatteryResource;
import com.dorrizo.usercontext.profile.listen.ProfileListener;
import com.dorrizo.usercontext.profile.listen.ProfileListenerList;

import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server profile: enabling fetches the current rules, and each change of the profile is sent to
 * the server (POST profile) and passed to the profile listeners. A profile whose sending failed is
 * sent again on the next update.
 */
public class ServerProfileService extends AbstractProfileService {

    private static final Logger logger = LoggerFactory.getLogger(ServerProfileService.class);

    private final RestClient restClient;
    private final ApiUrlBuilder urlBuilder;
    private final RulesUpdate rulesUpdate;
    private final ProfileListenerList profileListeners;
    private Map<String, Integer> sentCounts;
    private Map<String, String> sentCustomAttributes;
    private boolean sending;
    private boolean sendAgain;

    public ServerProfileService(RestClient restClient, ApiUrlBuilder urlBuilder,
            DefaultProfileMapper mapper, BatteryResource batteryResource, RulesUpdate rulesUpdate,
            DenaliClient denaliClient, ProfileListenerList profileListeners) {
        super(mapper, batteryResource);
        this.restClient = restClient;
        this.urlBuilder = urlBuilder;
        this.rulesUpdate = rulesUpdate;
        this.profileListeners = profileListeners;
    }

    @Override
    public void enable() {
        super.enable();
        // the rules download blocks, so it runs off the caller's thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                rulesUpdate.update();
            }
        }, "RulesUpdate").start();
        update();
    }

    @Override
    public synchronized void disableAndClear() {
        super.disableAndClear();
        forgetSent();
    }

    private synchronized void forgetSent() {
        sentCounts = null;
        sentCustomAttributes = null;
    }

    /**
     * Sends the profile and tells the listeners, unless profiling is off or nothing changed since
     * the last time.
     */
    @Override
    public synchronized void update() {
        if (!isEnabled()) {
            return;
        }
        Map<String, Integer> counts = getLogger().getCounts();
        Map<String, String> customAttributes = getLogger().getLogService().getCustomAttributes();
        if (counts.equals(sentCounts) && customAttributes.equals(sentCustomAttributes)) {
            return;
        }
        sentCounts = counts;
        sentCustomAttributes = customAttributes;

        Profile profile = getProfile();
        send();
        Iterator<ProfileListener> listeners = profileListeners.iterator();
        while (listeners.hasNext()) {
            listeners.next().onProfileChanged(profile);
        }
    }

    /**
     * One send at a time, so the server gets the profiles in their order; a change made meanwhile
     * is sent once the send in flight is done.
     */
    private synchronized void send() {
        if (sending) {
            sendAgain = true;
            return;
        }
        String url;
        try {
            url = urlBuilder.build("profile");
        } catch (UserNotFoundException e) {
            logger.debug("No user, profile not sent");
            forgetSent();
            return;
        }
        sending = true;
        new PostRequest(restClient).post(url, getProfile(), new ServiceCallback<Void>() {
            @Override
            public void success(Void result) {
                sent(true);
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                logger.error("Unable to send the profile: {} {}", Integer.valueOf(errorCode), errorMessage);
                sent(false);
            }
        });
    }

    /**
     * After a failed send the next update sends the profile again.
     */
    private synchronized void sent(boolean succeeded) {
        sending = false;
        if (!succeeded) {
            sendAgain = false;
            forgetSent();
        } else if (sendAgain) {
            sendAgain = false;
            send();
        }
    }
}
