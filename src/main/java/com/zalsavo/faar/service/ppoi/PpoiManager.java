package com.zalsavo.faar.service.ppoi;

import com.ralrelix.android.device.DeviceInfo;
import com.fenrirel.poi.PointOfInterest;
import com.fenrirel.store.PointOfInterestStore;
import com.zalsavo.faar.protocol.PPOI;
import com.zalsavo.faar.service.ApiUrlBuilder;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.cache.privateapi.LongValueStore;
import com.zalsavo.faar.service.rest.privateapi.PostRequest;
import com.zalsavo.faar.service.rest.privateapi.RestClient;
import com.zalsavo.faar.service.user.StateListener;
import com.zalsavo.gojira.denali.DenaliClient;
import com.qualcomm.denali.contextEngineService.DenaliContextEngineService;
import com.qualcomm.denali.contextEngineService.PointsOfInterestQueryImpl;
import com.qualcomm.denali.contextEngineService.PositionLogger;
import com.qualcomm.denali.cxsinterface.PointsOfInterestQueryInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Builds PPOIs from cluster POIs and posts them when the set has changed or the last post is at
 * least 30 days old.
 */
public final class PpoiManager implements PpoiSource {

    final PpoiCache ppoiCache;

    private final PointOfInterestStore poiStore;
    private final ApiUrlBuilder urlBuilder;
    private final RestClient restClient;
    private final LongValueStore keyValueCache;
    private final DeviceInfo clock;
    private final DenaliClient denaliProvider;
    private final StateListener refreshListener;

    public PpoiManager(final PointOfInterestStore poiStore, final PpoiCache ppoiCache, final RestClient
            restClient, final ApiUrlBuilder urlBuilder, final LongValueStore keyValueCache, final DeviceInfo clock,
                       final DenaliClient denaliProvider) {
        this.poiStore = poiStore;
        this.ppoiCache = ppoiCache;
        this.restClient = restClient;
        this.urlBuilder = urlBuilder;
        this.keyValueCache = keyValueCache;
        this.clock = clock;
        this.denaliProvider = denaliProvider;
        // Any state change clears both the cached PPOIs and the engine-side POI data.
        this.refreshListener = new StateListener() {
            @Override
            public final void onStateChanged() {
                PpoiManager.this.clearStaleData();
            }
        };
    }

    /**
     * The local cache is cleared at once. Engine data is deleted later, on the Denali thread.
     */
    protected final void clearStaleData() {
        try {
            this.ppoiCache.clear();
            final DenaliContextEngineService service = this.denaliProvider.getService();
            if (service != null) {
                service.runOnDenaliThread(new Runnable() {

                    @Override
                    public final void run() {
                        PointsOfInterestQueryInterface pointsOfInterestQuery = (PointsOfInterestQueryInterface)
                                service.getPlugin(PointsOfInterestQueryImpl.class.getName());
                        if (pointsOfInterestQuery != null) {
                            pointsOfInterestQuery.deleteData();
                        }

                        PositionLogger positionLogger = (PositionLogger) service.getPlugin(PositionLogger.class
                                .getName());
                        if (positionLogger != null) {
                            positionLogger.purge();
                        }
                    }
                });
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final void fetchPpoiList(final ServiceCallback<String> callback) {

        List<PPOI> poiList = new ArrayList<PPOI>();
        Iterator<PointOfInterest> pois = this.poiStore.getPointsOfInterest().iterator();
        if (null != pois) {
            // At most 20 PPOIs are kept. Only cluster POIs with a relevance index above 1 count,
            // so more than 20 may be scanned.
            while (pois.hasNext() && poiList.size() < 20) {
                PointOfInterest clusterPoi = pois.next();
                long relevanceIndex = clusterPoi.getRelevanceIndex();
                if (relevanceIndex > 1) {
                    // Convert ClusterPOI to PPOI here
                    PPOI poi = new PPOI();
                    // A fresh random id is made each time. matchPoisByLocation copies the previous
                    // id back when locations match.
                    poi.setId(UUID.randomUUID().toString());
                    poi.setLatitude(clusterPoi.getCenter().getLatitude());
                    poi.setLongitude(clusterPoi.getCenter().getLongitude());
                    poi.setRelevanceIndex(relevanceIndex);
                    poiList.add(poi);
                }
            }
        }

        long currentTime = clock.getCurrentTime();
        Long lastTime = this.keyValueCache.get("LAST_TIME_PPOIS_REFRESHED");
        // 30 days is 30*24*60*60*1000 = 2,592,000,000 ms. The L suffix keeps this product in long,
        // since an int overflows above 2,147,483,647. A missing timestamp counts as due.
        boolean daysCheck = (lastTime == null || currentTime - lastTime >= 30L * 24 * 60 * 60 * 1000) ? true : false;
        if (daysCheck) {
            if (poiList.size() > 0) {
                refreshAndNotify(callback, poiList);
                return;
            }
        }

        // Check if size is changed
        List<PPOI> previousPoiList = new ArrayList<PPOI>(ppoiCache.getAll());
        boolean availability = previousPoiList.size() == poiList.size();
        boolean match = availability && matchPoisByLocation(poiList, previousPoiList);
        if (!(availability && match)) {
            // An empty list never replaces the cached one. Success is reported instead.
            if (poiList.size() > 0) {
                refreshAndNotify(callback, poiList);
                return;
            }
        }
        callback.success("Success");
    }

    /**
     * By list order, the first entry is tagged "home" and the second "work".
     */
    private void refreshAndNotify(final ServiceCallback<String> callback, final List<PPOI> list) {
        tagPoi(list, 0, "home");
        tagPoi(list, 1, "work");
        new PostRequest(restClient).post(urlBuilder.getApiUrl("ppoi"), list, new ServiceCallback() {
            @Override
            public void failure(int statuscode, String message) {
                callback.failure(statuscode, message);
            }

            @Override
            public void success(Object result) {
                // The cache is replaced only after the server accepts the post.
                PpoiManager.this.ppoiCache.clear();
                for (PPOI ppoi : list) {
                    ppoiCache.savePpoi(ppoi);
                }
                callback.success("success");
            }
        });
        // The timestamp is recorded when the post is started, so a failed post still delays the
        // next 30-day refresh.
        this.keyValueCache.put("LAST_TIME_PPOIS_REFRESHED", this.clock.getCurrentTime());
    }

    private static void tagPoi(final List<PPOI> list, final int index, final String name) {
        if (list.size() > index) {
            PPOI poi = list.get(index);
            if (poi != null) {
                List<String> types = new ArrayList<String>();
                types.add(name);
                poi.setTypes(types);
            }
        }
    }

    /**
     * Compares the lists position by position, and the caller has already checked the sizes are
     * equal. A null entry counts as a mismatch. Ids are copied onto new points up to the first
     * mismatch.
     */
    private static boolean matchPoisByLocation(List<PPOI> clusterPois, List<PPOI> ppois) {

        boolean match = true;
        for (int i = 0; i < ppois.size(); i++) {
            PPOI previousPoint = ppois.get(i);
            PPOI clusterPoint = clusterPois.get(i);
            if ((previousPoint != null && clusterPoint != null)) {
                // Exact equality is used, with no distance tolerance.
                if (previousPoint.getLatitude().equals(clusterPoint.getLatitude())
                        && previousPoint.getLongitude().equals(clusterPoint.getLongitude())) {
                    clusterPoint.setId(previousPoint.getId());
                } else {
                    match = false;
                    break;
                }
            } else {
                match = false;
                break;
            }
        }
        return match;
    }

    public final StateListener getRefreshListener() {
        return this.refreshListener;
    }

}
