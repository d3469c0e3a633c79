/*
 * Fetches the user's organization places, keeps them in GeofenceDao and records the fetch time in
 * LongValueStore under LAST_FETCHED. Each fix from setLocation first starts a refetch if that time
 * is missing or stale, then is checked against the places kept at that moment; a completed fetch
 * checks the last known location again. check keeps only places of the app's organization that
 * pass the monitoring filters, asks ActiveGeofenceRetriever which contain the fix, and hands that
 * set with the previously entered ids from GeofenceApiClientRegistrar to PlaceEventListeners. The
 * registrar then holds the new set, so it survives restarts and is shared by both check paths.
 */
package com.zalsavo.faar.service.geofence;

import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.ApiUrlBuilder;
import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.cache.privateapi.LongValueStore;
import com.zalsavo.faar.service.exception.UserNotFoundException;
import com.zalsavo.faar.service.location.LocationInfo;
import com.zalsavo.faar.service.location.LocationListener;
import com.zalsavo.faar.service.location.LocationProvider;
import com.zalsavo.faar.service.location.PlaceEventListeners;
import com.zalsavo.faar.service.location.PlaceEventRequest;
import com.zalsavo.faar.service.location.control.LocationController;
import com.zalsavo.faar.service.location.geofence.ActiveGeofenceRetriever;
import com.zalsavo.faar.service.rest.privateapi.GetRequest;
import com.zalsavo.faar.service.user.UserListener;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.zalsavo.faar.service.util.TimeProvider;
import com.dorrizo.usercontext.placemonitor.PlaceMonitoringFilters;
import com.dorrizo.usercontext.protocol.ContextConnectorError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server mode geofences: the organization places are fetched from the server for the user (again
 * once they are older than REFRESH_INTERVAL), and each location fix is checked against those that
 * pass the monitoring filters. Arrivals (AT) and departures (LEFT) go to the listeners.
 */
public final class GeofenceMobileService implements GeofenceMonitor, UserListener, LocationListener {

    private static final Logger logger = LoggerFactory.getLogger(GeofenceMobileService.class);

    static final String LAST_FETCHED = "GEOFENCES_LAST_FETCHED";
    /**
     * Six hours: 6 * 60 * 60 * 1000 = 21,600,000 ms.
     */
    static final long REFRESH_INTERVAL = 6 * 60 * 60 * 1000L;

    private final ApiUrlBuilder urlBuilder;
    private final GeofenceDao dao;
    /**
     * Shared state: check reads and rewrites it, onUserChanged clears it.
     */
    private final GeofenceApiClientRegistrar registrar;
    private final ActiveGeofenceRetriever retriever;
    private final GetRequest<OrganizationPlace[]> request;
    private final LongValueStore valueStore;
    private final TimeProvider clock;
    private final PlaceEventListeners listeners = new PlaceEventListeners();

    private LocationController locationClient;
    private PlaceMonitoringFilters filters;
    private LocationProvider locationProvider;
    /**
     * Must be set before the first fix reaches check, which calls getOrganizationId on it without
     * a null test.
     */
    private UserApplicationService applications;

    public GeofenceMobileService(ApiUrlBuilder urlBuilder, GeofenceDao dao, GeofenceApiClientRegistrar registrar,
            ActiveGeofenceRetriever retriever, GetRequest<OrganizationPlace[]> request, LongValueStore valueStore,
            TimeProvider clock) {
        this.urlBuilder = urlBuilder;
        this.dao = dao;
        this.registrar = registrar;
        this.retriever = retriever;
        this.request = request;
        this.valueStore = valueStore;
        this.clock = clock;
    }

    @Override
    public void setLocationClient(LocationController locationClient) {
        this.locationClient = locationClient;
    }

    @Override
    public void setMonitoringFilters(PlaceMonitoringFilters filters) {
        this.filters = filters;
    }

    @Override
    public void addListener(EventListener<PlaceEventRequest> listener) {
        listeners.addListener(listener);
    }

    /**
     * Gives the last location to check the places against when a fetch completes.
     */
    public void setLocationProvider(LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    /**
     * The app's registration: only the places of its organization are monitored.
     */
    public void setUserApplicationService(UserApplicationService applications) {
        this.applications = applications;
    }

    /**
     * A new user has places of its own: the kept ones go and are fetched anew.
     */
    @Override
    public void onUserChanged(User user) {
        // Removing LAST_FETCHED makes the next fix start a fetch, and the cleared registrar means
        // the first check starts with no previously entered ids.
        dao.clear();
        registrar.clear();
        valueStore.remove(LAST_FETCHED);
    }

    @Override
    public void fetchPlaces(final ServiceCallback<List<OrganizationPlace>> callback) {
        String url;
        try {
            // build throws UserNotFoundException while no user with a server id is stored; that
            // becomes a not-registered failure, and since LAST_FETCHED stays unset, every fix
            // tries again.
            url = urlBuilder.build("places");
        } catch (UserNotFoundException ex) {
            callback.failure(ContextConnectorError.NOT_REGISTERED_ERROR.getErrorCode(),
                    ContextConnectorError.NOT_REGISTERED_ERROR.getErrorMessage());
            return;
        }
        request.get(url, OrganizationPlace[].class, new ServiceCallback<OrganizationPlace[]>() {
            @Override
            public void success(OrganizationPlace[] response) {
                // A null body counts as no places, which still replaces the kept ones and records
                // the time; Arrays.asList gives a fixed-size view, so callers cannot add to or
                // remove from the list.
                List<OrganizationPlace> places = response == null
                        ? new ArrayList<OrganizationPlace>() : Arrays.asList(response);
                dao.replacePlaces(places);
                // The time is recorded only on success, so a failed fetch is retried on the next
                // fix.
                valueStore.put(LAST_FETCHED, clock.getCurrentTime());
                // Without a provider the new places are first used on the next fix.
                if (locationProvider != null) {
                    checkLastLocation();
                }
                callback.success(places);
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                callback.failure(errorCode, errorMessage);
            }
        });
    }

    @Override
    public OrganizationPlace getPlace(Long placeId) {
        return dao.getPlace(placeId);
    }

    @Override
    public void setLocation(LocationInfo location) {
        Long lastFetched = valueStore.get(LAST_FETCHED);
        // The test is strictly greater: fetched at 1,000, a fix at 21,601,000 does not refetch,
        // while one at 21,601,001 does, being 21,600,001 ms later.
        if (lastFetched == null || clock.getCurrentTime() - lastFetched > REFRESH_INTERVAL) {
            fetchPlaces(new ServiceCallback<List<OrganizationPlace>>() {
                @Override
                public void success(List<OrganizationPlace> places) {
                    logger.debug("{} geofences fetched", places.size());
                }

                @Override
                public void failure(int errorCode, String errorMessage) {
                    logger.warn("Geofences not fetched: {} {}", errorCode, errorMessage);
                }
            });
        }
        // Runs at once against the places kept so far, without waiting for the fetch started
        // above.
        check(location);
    }

    // Reads the last fix under the lock check takes, so a fix that lands meanwhile is not undone.
    private synchronized void checkLastLocation() {
        LocationInfo last = locationProvider.getLastLocation();
        if (last != null) {
            check(last);
        }
    }

    // Compares the monitored places of the user's organization the location lies in with those
    // entered before.
    private synchronized void check(LocationInfo location) {
        // Monitoring counts as on when no controller is set.
        if (locationClient != null && !locationClient.isPlaceMonitoringEnabled()) {
            return;
        }
        Long organization = applications.getOrganizationId();
        Map<Long, OrganizationPlace> known = new HashMap<Long, OrganizationPlace>();
        List<OrganizationPlace> monitored = new ArrayList<OrganizationPlace>();
        for (OrganizationPlace place : dao.getPlaces()) {
            // With a null organization every place is skipped, so known and inside are both empty.
            if (organization == null || !organization.equals(place.getOrganizationId())) {
                continue;
            }
            known.put(place.getId(), place);
            // known takes every place of the organization, monitored only those the filters pass
            // (all when none are set); e.g. places 1 and 2 of organization 7, a filter passing
            // only 1 and a fix inside both give inside {1} and known {1, 2}.
            if (filters == null || filters.isMonitored(place)) {
                monitored.add(place);
            }
        }
        Map<Long, OrganizationPlace> inside = new LinkedHashMap<Long, OrganizationPlace>();
        for (OrganizationPlace place : retriever.retrieve(monitored, location)) {
            inside.put(place.getId(), place);
        }
        // The registrar still holds the previous set here, so it must be written only after
        // report.
        listeners.report(inside, registrar.getEnteredPlaceIds(), known, location.getTime());
        registrar.setEnteredPlaceIds(inside.keySet());
    }
}
