/*
 * Fetches the user's profile from the profile service and converts it to the protocol Profile,
 * reporting through a callback. Two checks come first: the session must grant profile permission,
 * and the service must return a profile with at least one attribute.
 */
package com.dorrizo.usercontext.api;

import com.zalsavo.faar.service.profile.ProfileService;
import com.zalsavo.faar.service.profile.session.UserSession;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.convert.privateplace.ProfileConverter;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.profile.Profile;

/**
 * Performs Profile related operations.
 */
public final class ProfileConnector {
    private final UserSession session;
    private final ProfileService profileService;

    /**
     * Creates a new {@code ProfileConnector}
     *
     * @param session the session
     * @param profileService the profileservice
     */
    public ProfileConnector(UserSession session,
                            ProfileService profileService) {
        this.session = session;
        this.profileService = profileService;
        new ProfileConverter();
    }

    public void getProfile(Callback<Profile> callback) {

        // Permission is checked before the service is called, so a denied session never fetches a
        // profile.
        if(!session.hasProfilePermission()) {
            callback.failure(ContextConnectorError.NO_PROFILE_PERMISSION.getErrorCode(),
                    ContextConnectorError.NO_PROFILE_PERMISSION.getErrorMessage());
            return;
        }

        com.zalsavo.faar.protocol.profile.Profile profile = profileService.getProfile();
        // A null profile and one with no attributes are both reported as not generated. The null
        // check must come first, or getAttributes would be called on null.
        if(profile == null || profile.getAttributes().size() == 0) {
            callback.failure(ContextConnectorError.PROFILE_NOT_GENERATED.getErrorCode(),
                    ContextConnectorError.PROFILE_NOT_GENERATED.getErrorMessage());
            return;
        }

        callback.success(ProfileConverter.toProfile(profile));
    }
}
