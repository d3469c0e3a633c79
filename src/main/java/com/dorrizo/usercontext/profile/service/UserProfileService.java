package com.dorrizo.usercontext.profile.service;

import com.zalsavo.faar.service.profile.ProfileService;
import com.zalsavo.faar.service.profile.session.UserSession;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.core.BaseConnector;
import com.dorrizo.usercontext.core.ConnectorFactory;
import com.dorrizo.usercontext.core.ServiceRegistry;
import com.dorrizo.usercontext.profile.listen.ProfileListener;
import com.dorrizo.usercontext.profile.listen.ProfileListenerList;
import com.dorrizo.usercontext.profile.service.api.UserProfileApi;
import com.dorrizo.usercontext.protocol.profile.CustomAttributes;
import com.dorrizo.usercontext.protocol.profile.Profile;
import com.dorrizo.usercontext.api.ProfileConnector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Profile connector: fetches the profile and copies custom attributes between the client type and
 * the internal type.
 */
public class UserProfileService extends BaseConnector implements UserProfileApi {

    private static final Logger logger = LoggerFactory.getLogger(UserProfileService.class);
    private ProfileService profileClient;
    /**
     * Instantiates a new User profile.
     *  @param serviceProvider services used by the sdk
     * @param connectorFactory ConnectorFactory used to instantiate other needed connectors
     * @param profileListener listener registered for profile changes
     */
    public UserProfileService(ServiceRegistry serviceProvider, ConnectorFactory connectorFactory,
       ProfileListener profileListener) {
        super(serviceProvider, connectorFactory);
        // Every custom attribute read and write goes through the registry's ProfileService.
        profileClient = serviceProvider.getProfileService();
        ProfileListenerList profileListenerList = getServices().getProfileListeners();
        // The listener joins the registry's shared profile list; nothing in this class removes it
        // again.
        profileListenerList.addListener(profileListener);
    }

    /**
     * Fetches the profile.
     *
     * @param callback the callback that receives the profile or an error
     */
    @Override
    public final void getProfile(Callback<Profile> callback) {
        logger.trace("Call getProfile");
        // If the user application is not registered, the callback gets GIMBAL_NOT_ENABLED and no
        // fetch starts.
        if (checkGimbalEnabled(callback)) {
            UserSession userSession = getServices().getUserSession();
            ProfileService profileService = getServices().getProfileService();
            // A new ProfileConnector is built on every call from the current session and profile
            // service.
            ProfileConnector profileConnector = new ProfileConnector(userSession, profileService);
            profileConnector.getProfile(callback);
        }
    }

    /**
     * set custom attributes into profile
     *
     * @param customAttributes String keys and String values to be set into profile
     */
    @Override
    public final void setCustomAttributes(CustomAttributes customAttributes) {
        com.fenrirel.profile.CustomAttributes attr;
        // A null argument is passed on as null, not as an empty attribute set.
        if (customAttributes == null) {
            attr = null;
        } else {
            attr = new com.fenrirel.profile.CustomAttributes();
            // Only string attributes are copied, one per key.
            for (String key : customAttributes.keys()) {
                attr.addStringAttribute(key, customAttributes.getStringAttribute(key));
            }
        }
        profileClient.setCustomAttributes(attr);
    }

    /**
     * get Custom attributes from profile
     */
    @Override
    public final CustomAttributes getCustomAttributes() {
        com.fenrirel.profile.CustomAttributes ca = profileClient.getCustomAttributes();
        // A missing attribute set is returned as null, not as an empty set.
        if (ca == null)
            return null;
        CustomAttributes clientCustomAttributes = new CustomAttributes();
        for (String key : ca.keys()) {
            clientCustomAttributes.addStringAttribute(key, ca.getStringAttribute(key));
        }
        return clientCustomAttributes;
    }

}
