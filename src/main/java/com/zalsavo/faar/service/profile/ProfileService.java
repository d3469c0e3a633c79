package com.zalsavo.faar.service.profile;

import com.fenrirel.profile.CustomAttributes;
import com.zalsavo.faar.protocol.profile.Profile;
import com.zalsavo.gojira.profile.InstantPushCollector;

/**
 * The user's interest profile: built from what the profiling sources log while profiling is
 * enabled, plus the custom attributes the app sets.
 */
public interface ProfileService {

    void enable();

    /**
     * Stops profiling and forgets everything logged and the custom attributes.
     */
    void disableAndClear();

    void addCollector(InstantPushCollector collector);

    /**
     * Returns null while profiling is disabled.
     */
    Profile getProfile();

    /**
     * Replaces the custom attributes; null removes them.
     */
    void setCustomAttributes(CustomAttributes customAttributes);

    /**
     * Returns null while none are set.
     */
    CustomAttributes getCustomAttributes();

    /**
     * Told by a profiling source after it logged, so the profile can be passed on.
     */
    void update();
}
