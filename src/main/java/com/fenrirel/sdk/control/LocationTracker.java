package com.fenrirel.sdk.control;

import com.zalsavo.faar.service.location.LocationMonitor;
import com.zalsavo.faar.service.location.control.LocationController;
import com.zalsavo.faar.service.util.ServicePreferences;

public final class LocationTracker
    implements LocationController
{

    public LocationTracker(ServicePreferences settings, LocationMonitor monitor)
    {
        this.settings = settings;
        this.monitor = monitor;
    }

    @Override
    public final void onProviderChanged(boolean enabled)
    {
    }

    @Override
    public final void onSettingsChanged(boolean allowed, boolean backgroundAllowed)
    {
    }

    @Override
    public final boolean isSupported()
    {
        return true;
    }

    public final void startTracking()
    {
        // The preference is set before the monitor starts, so isActive and isAvailable are
        // already true during start.
        settings.enableLocation();
        monitor.start();
    }

    /**
     * This reports only the stored location preference, not whether the monitor is actually
     * running.
     */
    public final boolean isActive()
    {
        return settings.isLocationEnabled();
    }

    @Override
    public final void setActive(boolean active)
    {
        // Turning off clears the preference first and then stops the monitor.
        if(active)
            startTracking();
        else
        {
            settings.disableLocation();
            monitor.stop();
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

    /**
     * Client-only location has a single switch: enabled and active are the same preference.
     */
    @Override
    public final boolean isLocationEnabled()
    {
        return settings.isLocationEnabled();
    }

    @Override
    public final void setLocationEnabled(boolean enabled)
    {
        setActive(enabled);
    }

    @Override
    public final boolean isPlaceMonitoringEnabled()
    {
        return isAvailable();
    }

    @Override
    public final boolean hasPermission()
    {
        return isAllowed();
    }

    @Override
    public final boolean hasLocationPermission()
    {
        return isAllowed();
    }

    private final LocationMonitor monitor;
    private final ServicePreferences settings;
}
