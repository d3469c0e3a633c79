/*
 * Ties the profiling preference to a ProfileService. startProfiling enables both, but only if the
 * preferences show profiling was requested. Every StateListener notification turns the preference
 * off and disables the tracker, clearing its data. Session notifications are ignored, and
 * isSessionActive always returns true.
 */
package com.fenrirel.sdk.control;

import com.zalsavo.faar.service.profile.ProfileService;
import com.zalsavo.faar.service.profile.session.SessionListener;
import com.zalsavo.faar.service.user.StateListener;
import com.zalsavo.faar.service.util.ServicePreferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfilingService
    implements SessionListener, StateListener
{

    public ProfilingService(ServicePreferences options, ProfileService profileService)
    {
        this.options = options;
        tracker = profileService;
    }

    @Override
    public final void onSessionChanged(boolean activated)
    {
    }

    @Override
    public final boolean isSessionActive()
    {
        return true;
    }

    public final void startProfiling()
    {
        // If profiling was not requested, nothing changes here, even if the tracker is already
        // enabled.
        if(options.isProfilingRequested())
        {
            options.enableProfiling();
            tracker.enable();
            LOG.info("Profiling enabled");
        }
    }

    @Override
    public final void onStateChanged()
    {
        // The preference is cleared before the tracker is disabled and cleared.
        options.disableProfiling();
        tracker.disableAndClear();
    }

    private static final Logger LOG = LoggerFactory.getLogger(com.fenrirel.sdk.control.ProfilingService.class);
    private final ServicePreferences options;
    private final ProfileService tracker;

}
