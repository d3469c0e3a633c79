package com.fenrirel.sdk.control;

import com.zalsavo.faar.service.location.LocationService;
import com.zalsavo.faar.service.location.control.LocationController;
import com.zalsavo.faar.service.util.ServicePreferences;

public final class LocationTracker
    implements LocationController
{

    public LocationTracker(ServicePreferences settings, LocationService provider)
    {
        this.settings = settings;
        this.provider = provider;
    }

    @Override
    public final void onProviderChanged(boolean flag)
    {
    }

    @Override
    public final void onSettingsChanged(boolean flag, boolean flag1)
    {
    }

    @Override
    public final boolean isSupported()
    {
        return true;
    }

    public final void startTracking()
    {
        // The preference is set before the provider starts, so isActive and isAvailable are
        // already true during start.
        settings.enableLocation();
        provider.start();
    }

    /**
     * This reports only the stored location preference, not whether the provider is actually
     * running.
     */
    public final boolean isActive()
    {
        return settings.isLocationEnabled();
    }

    @Override
    public final void setActive(boolean active)
    {
        // Turning off clears the preference first and then stops the provider.
        if(active)
            startTracking();
        else
        {
            settings.disableLocation();
            provider.stop();
        }
    }

    @Override
    public final boolean isAvailable()
    {
        return settings.isLocationEnabled();
    }

    @Override
    public final boolean isAllowed()
    {
        return true;
    }

    private final LocationService provider;
    private final ServicePreferences settings;
}
