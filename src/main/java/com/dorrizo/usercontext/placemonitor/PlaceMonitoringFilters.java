/*
 * Decides whether a place should be monitored by consulting each registered filter. Only
 * organization places are checked: they are converted to the public place type and the filters'
 * answers are combined with AND. Any other place type is always monitored.
 */
package com.dorrizo.usercontext.placemonitor;

import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.protocol.Place;
import com.zalsavo.faar.service.util.WeakRefSet;
import com.dorrizo.usercontext.ContextPlaceMonitoringFilter;
import com.dorrizo.usercontext.convert.PlaceConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaceMonitoringFilters extends WeakRefSet<ContextPlaceMonitoringFilter> {

    private static Logger logger = LoggerFactory.getLogger(PlaceMonitoringFilters.class);

    public PlaceMonitoringFilters(PlaceConverter placeConverter) {

    }

    public final void addFilter(ContextPlaceMonitoringFilter filter) {
        add(filter);
    }

    public final void removeFilter(ContextPlaceMonitoringFilter filter) {
        remove(filter);
    }
    
    // Only organization places are filtered; a failing filter does not veto monitoring.
    public final boolean isMonitored(Place place) {
        if (place instanceof OrganizationPlace) {
            OrganizationPlace organizationPlace = (OrganizationPlace) place;

            boolean monitorOK = true;
            com.dorrizo.usercontext.protocol.Place newPlace = null;
            for (ContextPlaceMonitoringFilter filter : this) {
                // The conversion happens at most once, and only when at least one filter exists.
                // With no filters, the method returns true without converting. A conversion
                // failure is outside the try, so it propagates to the caller.
                if (newPlace==null) {
                    newPlace = PlaceConverter.toPlace(organizationPlace);
                }
                try {
                    // Short-circuit AND: once an answer is false, later filters are not called at
                    // all. For example, answers true, false, true give true, then false, and the
                    // third filter is never asked, so the result is false.
                    monitorOK = (monitorOK && filter.shouldMonitor(newPlace));
                } catch (Exception ex) {
                    logger.warn("Place monitoring filter failed", ex);
                }
            }

            return monitorOK;
        }
        return true;
    }

}
