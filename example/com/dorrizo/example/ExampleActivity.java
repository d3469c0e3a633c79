/*
 * Drives the SDK's public calls from one activity. onCreate asks for consent through enable and
 * starts the proximity service at the same time. The connector calls run only after enable
 * succeeds, and visit listening starts only after the service reports that it started. Each
 * asynchronous call raises pending when it is issued and lowers it through answer when its
 * callback fires; ExampleAppRun waits on that count. Every result goes through print, which writes
 * to standard output at once and posts the screen update to the UI thread.
 */
package com.dorrizo.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContextAnalyticsConnector;
import com.dorrizo.usercontext.ContextConnectorStatusCallback;
import com.dorrizo.usercontext.ContextContentConnectorImpl;
import com.dorrizo.usercontext.ContextCoreConnector;
import com.dorrizo.usercontext.ContextCoreConnectorFactory;
import com.dorrizo.usercontext.ContextCoreStatus;
import com.dorrizo.usercontext.ContextInterestsConnectorFactory;
import com.dorrizo.usercontext.ContextPlaceConnector;
import com.dorrizo.usercontext.ContextPlaceConnectorFactory;
import com.dorrizo.usercontext.ContextPushNotificationsConnector;
import com.dorrizo.usercontext.protocol.AnalyticEvent;
import com.dorrizo.usercontext.protocol.ContentDescriptor;
import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.protocol.QueryForAnyAttributes;
import com.dorrizo.usercontext.protocol.profile.Profile;
import com.ralrelix.proximity.Proximity;
import com.ralrelix.proximity.ProximityFactory;
import com.ralrelix.proximity.ProximityListener;
import com.ralrelix.proximity.Visit;
import com.ralrelix.proximity.VisitListener;
import com.ralrelix.proximity.VisitManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The app's part: one screen that calls the SDK's public API and prints what each call returned,
 * on the screen and on standard output. {@link #pending} counts the answers still to come.
 */
public class ExampleActivity extends Activity {

    /**
     * Raised before an asynchronous call is issued, either by hand or in the Printing constructor,
     * and lowered exactly once per answer in answer.
     */
    public int pending;
    /**
     * Appended to only on the UI thread, through print; ExampleAppRun reads its text to see
     * whether didArrive has been printed.
     */
    TextView output;
    private ContextCoreConnector core;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        output = new TextView(this);
        setContentView(output);

        // Kept in a field because callTheConnectors, run later from the enable callback, queries
        // it again.
        core = ContextCoreConnectorFactory.get(this);
        // Shows the consent dialog; the other calls wait until the user has enabled the app.
        core.enable(this, new Printing<Void>("enable") {
            @Override
            public void success(Void data) {
                // Printing.success runs first, so the enable answer is printed and counted down
                // before callTheConnectors issues the next calls; Void data is null, so it prints
                // "enable -> done".
                super.success(data);
                callTheConnectors();
            }
        });

        Proximity.initialize(this, "example-app", "example-secret");
        // The ProximityListener is not a Printing, so its awaited answer is counted here; each of
        // its two methods calls answer once.
        pending++;
        Proximity.startService(new ProximityListener() {
            @Override
            public void serviceStarted() {
                answer("Proximity.startService", "started, receiver " + Proximity.currentAppInfo().getReceiverId());
                // Visit listening starts only after the service has started; on failure it never
                // starts.
                startVisits();
            }

            @Override
            public void startServiceFailed(int errorCode, String message) {
                answer("Proximity.startService", "failed " + errorCode + " " + message);
            }
        });
    }

    private void callTheConnectors() {
        // Synchronous results go through print rather than answer, so they leave pending
        // unchanged.
        print("isPermissionEnabled", core.isPermissionEnabled());
        ContextCoreStatus status = core.getStatus();
        print("getStatus", status.getStatusCode() + " " + status.getStatusMessage());
        // Counted by hand for the same reason as startService; each of the three callback methods
        // answers once.
        pending++;
        core.requestDetailedStatus(new ContextConnectorStatusCallback() {
            @Override
            public void notInitialized() {
                answer("requestDetailedStatus", "not initialized");
            }

            @Override
            public void enabled(ContextConnectorPermissions permissions) {
                answer("requestDetailedStatus", "enabled, " + describe(permissions));
            }

            @Override
            public void permissionDisabled(ContextConnectorPermissions permissions) {
                answer("requestDetailedStatus", "permission disabled, " + describe(permissions));
            }
        });

        // Each Printing below raises pending in its constructor, before its call is issued, so no
        // answer can arrive uncounted; these three calls and the content search add 4 in all.
        ContextPlaceConnector places = ContextPlaceConnectorFactory.get(this);
        places.allOrganizationPlaces(new Printing<List<Place>>("allOrganizationPlaces"));
        places.allPlaces(new Printing<List<Place>>("allPlaces"));
        ContextInterestsConnectorFactory.get(this).requestProfile(new Printing<Profile>("requestProfile"));

        // The content connector accepts only a QueryForAnyAttributes; other query types fail.
        QueryForAnyAttributes query = new QueryForAnyAttributes();
        query.addAttribute("category", "coffee");
        new ContextContentConnectorImpl(this).searchContentWithQuery(query,
                new Printing<List<ContentDescriptor>>("searchContentWithQuery"));

        AnalyticEvent event = new AnalyticEvent("example-opened");
        event.addAttribute("screen", "main");
        // The log call answers synchronously; a thrown exception is printed through describe,
        // which falls back to its toString, instead of ending the activity.
        try {
            ContextAnalyticsConnector.log(this, event);
            print("ContextAnalyticsConnector.log", "logged " + event.getType());
        } catch (Exception e) {
            print("ContextAnalyticsConnector.log", e);
        }
        ContextPushNotificationsConnector.registerForRemoteNotification(this, "example-sender");
        // The printed text is fixed and does not come from the call, which returns nothing.
        print("registerForRemoteNotification", "sender id example-sender stored");
    }

    private void startVisits() {
        VisitManager visits = ProximityFactory.getInstance().createVisitManager();
        // These callbacks use print, not answer: sightings, arrivals and departures may come any
        // number of times and are never counted in pending.
        visits.setVisitListener(new VisitListener() {
            @Override
            public void receivedSighting(Visit visit, Date timeStamp, Integer rssi) {
                print("VisitListener.receivedSighting", visit.getTransmitter().getName() + " rssi " + rssi);
            }

            @Override
            public void didArrive(Visit visit) {
                print("VisitListener.didArrive", visit.getTransmitter().getName());
            }

            @Override
            public void didDepart(Visit visit) {
                print("VisitListener.didDepart", visit.getTransmitter().getName());
            }
        });
        visits.start();
        print("VisitManager.start", "listening for visits");
    }

    /** Prints an answer; answers come on the main thread or the SDK's own threads. */
    private synchronized void print(String call, Object result) {
        // The line is built on the calling thread and is final so the Runnable can capture it. The
        // TextView is only touched on the UI thread, so the screen shows the line after standard
        // output does.
        final String line = call + " -> " + describe(result);
        System.out.println(line);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                output.append(line + "\n");
            }
        });
    }

    /** Prints the answer of a call whose answer comes later. */
    private synchronized void answer(String call, Object result) {
        // Holding the activity's lock, printing and decrementing happen as one step relative to
        // other answers; print's own synchronized re-enters the same lock.
        print(call, result);
        pending--;
    }

    /**
     * Turns SDK results into short text, checking List first and recursing into its items: places
     * named Corner cafe and Front show as "2 [Corner cafe, Front]", and an empty list as "0 []".
     * Any other value, null included, goes through String.valueOf, so null prints "null".
     */
    private static String describe(Object result) {
        if (result instanceof List) {
            List<String> items = new ArrayList<String>();
            for (Object item : (List<?>) result) {
                items.add(describe(item));
            }
            return items.size() + " " + items;
        }
        if (result instanceof ContentDescriptor) {
            return ((ContentDescriptor) result).getTitle();
        }
        if (result instanceof Place) {
            return ((Place) result).getPlaceName();
        }
        if (result instanceof Profile) {
            return "attributes " + ((Profile) result).getAttributes();
        }
        if (result instanceof ContextConnectorPermissions) {
            ContextConnectorPermissions permissions = (ContextConnectorPermissions) result;
            // Only the two flags are shown, e.g. "location true, profile false".
            return "location " + permissions.isLocationEnabled() + ", profile " + permissions.isProfileEnabled();
        }
        return String.valueOf(result);
    }

    /** A callback that prints the answer of one call. */
    private class Printing<T> implements Callback<T> {
        /**
         * The label printed before each answer, e.g. "allPlaces".
         */
        private final String call;

        Printing(String call) {
            this.call = call;
            // Counting at construction rather than at the call puts the count in place before the
            // SDK could answer.
            pending++;
        }

        @Override
        public void success(T data) {
            // Void and other empty results arrive as null and are printed as "done".
            answer(call, data == null ? "done" : data);
        }

        @Override
        public void failure(int errorCode, String errorMessage) {
            // A failure still counts as an answer, e.g. "allPlaces -> failed 5 timeout".
            answer(call, "failed " + errorCode + " " + errorMessage);
        }
    }
}
