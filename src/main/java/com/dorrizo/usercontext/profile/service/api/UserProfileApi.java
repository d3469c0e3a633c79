/*
 * Client-facing profile operations: an asynchronous profile fetch through a callback, and
 * synchronous setting and reading of custom string attributes.
 */
package com.dorrizo.usercontext.profile.service.api;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.protocol.profile.CustomAttributes;
import com.dorrizo.usercontext.protocol.profile.Profile;

public interface UserProfileApi {

    void getProfile(Callback<Profile> callback);

    void setCustomAttributes(CustomAttributes customAttributes);

    CustomAttributes getCustomAttributes();

}
