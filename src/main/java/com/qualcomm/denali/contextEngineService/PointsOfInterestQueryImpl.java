package com.qualcomm.denali.contextEngineService;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrirel.geo.Circle;
import com.fenrirel.geo.GeoPoint;
import com.fenrirel.poi.PointOfInterest;
import com.qualcomm.denali.cxsinterface.PointsOfInterestQueryInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Engine plug-in that clusters the stays the {@link PositionLogger} reports into points of
 * interest: a stay within {@link #RADIUS} metres of a known point is one more visit to it (its
 * centre moves to the mean of all its visits), any other stay starts a new point. The relevance
 * index is the number of visits. The points are kept in the preferences file "com.qualcomm.denali.poi".
 */
public final class PointsOfInterestQueryImpl implements PointsOfInterestQueryInterface {

    private static final Logger logger = LoggerFactory.getLogger(PointsOfInterestQueryImpl.class);

    /** Radius of a point of interest, in metres. */
    public static final float RADIUS = 100;

    private static final String KEY = "pois";

    private final SharedPreferences preferences;
    private final List<PointOfInterest> pointsOfInterest = new ArrayList<PointOfInterest>();

    PointsOfInterestQueryImpl(Context context) {
        this.preferences = context.getSharedPreferences("com.qualcomm.denali.poi", Context.MODE_PRIVATE);
        try {
            JSONArray stored = new JSONArray(preferences.getString(KEY, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                JSONObject poi = stored.getJSONObject(i);
                pointsOfInterest.add(create(poi.getString("id"), poi.getLong("visits"),
                        new GeoPoint(poi.getDouble("latitude"), poi.getDouble("longitude"))));
            }
        } catch (JSONException e) {
            logger.warn("Stored points of interest unreadable, starting afresh", e);
            pointsOfInterest.clear();
        }
    }

    /**
     * Counts a stay at the point as a visit.
     */
    synchronized void addVisit(GeoPoint stay) {
        for (int i = 0; i < pointsOfInterest.size(); i++) {
            PointOfInterest poi = pointsOfInterest.get(i);
            if (poi.getCenter().distanceTo(stay) <= RADIUS) {
                long visits = poi.getRelevanceIndex();
                GeoPoint center = new GeoPoint(
                        (poi.getCenter().getLatitude() * visits + stay.getLatitude()) / (visits + 1),
                        (poi.getCenter().getLongitude() * visits + stay.getLongitude()) / (visits + 1));
                pointsOfInterest.set(i, create(poi.getId(), visits + 1, center));
                save();
                return;
            }
        }
        pointsOfInterest.add(create(UUID.randomUUID().toString(), 1, stay));
        save();
    }

    @Override
    public synchronized List<PointOfInterest> getPointsOfInterest() {
        List<PointOfInterest> sorted = new ArrayList<PointOfInterest>(pointsOfInterest);
        Collections.sort(sorted, new Comparator<PointOfInterest>() {
            @Override
            public int compare(PointOfInterest a, PointOfInterest b) {
                return Long.compare(b.getRelevanceIndex(), a.getRelevanceIndex());
            }
        });
        return sorted;
    }

    @Override
    public synchronized void deleteData() {
        pointsOfInterest.clear();
        preferences.edit().remove(KEY).apply();
    }

    private static PointOfInterest create(String id, long visits, GeoPoint center) {
        return new PointOfInterest(id, visits, new Circle(center, RADIUS), center);
    }

    private void save() {
        JSONArray stored = new JSONArray();
        try {
            for (PointOfInterest poi : pointsOfInterest) {
                stored.put(new JSONObject().put("id", poi.getId()).put("visits", poi.getRelevanceIndex())
                        .put("latitude", poi.getCenter().getLatitude())
                        .put("longitude", poi.getCenter().getLongitude()));
            }
        } catch (JSONException e) {
            // Only thrown for NaN or infinite coordinates, which no location has.
            throw new IllegalStateException(e);
        }
        preferences.edit().putString(KEY, stored.toString()).apply();
    }
}
