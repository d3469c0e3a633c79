/*
 * Ties the profiling permission to the service preferences. updatePermission writes the choice and
 * then enables the profile service or disables and clears it. hasProfilePermission and
 * isFilterEnabled both read it back from the preferences. As a state listener of the user
 * provider, every state change revokes the permission.
 */
package com.zalsavo.faar.service.profile.session;

import com.zalsavo.faar.service.profile.ProfileService;
import com.zalsavo.faar.service.user.StateListener;
import com.zalsavo.faar.service.user.UserProvider;
import com.zalsavo.faar.service.util.ServicePreferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server-mode session: the permission is kept in the preferences and switches the profile service
 * on and off. When the user is wiped, profiling stops and the profile is cleared.
 */
public class ServerProfiler implements UserSession, StateListener {

    private static final Logger LOG = LoggerFactory.getLogger(ServerProfiler.class);

    private final ServicePreferences options;
    private final ProfileService profileService;

    public ServerProfiler(ServicePreferences options, ProfileService profileService, UserProvider userProvider) {
        this.options = options;
        this.profileService = profileService;
        // Registers itself during construction, so state changes reach it from the moment it is
        // built.
        userProvider.addStateListener(this);
    }

    @Override
    public final Boolean isFilterEnabled() {
        // The filter is enabled exactly when profiling is permitted.
        return Boolean.valueOf(hasProfilePermission());
    }

    @Override
    public final boolean hasProfilePermission() {
        return options.isProfilingRequested();
    }

    @Override
    public final void updatePermission(boolean permitted) {
        if (permitted) {
            // The preference is written before the service is switched, so hasProfilePermission
            // already reports the new choice while enable() runs.
            options.enableProfiling();
            profileService.enable();
            LOG.info("Profiling enabled");
        } else {
            options.disableProfiling();
            profileService.disableAndClear();
            LOG.info("Profiling disabled");
        }
    }

    @Override
    public final void onStateChanged() {
        // Any state notification, whatever changed, turns profiling off, stores that choice and
        // clears the log.
        updatePermission(false);
    }
}
