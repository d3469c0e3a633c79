package com.zalsavo.faar.service.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorrizo.stubs.StubServer;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContentListener;
import com.dorrizo.usercontext.api.ContentConnector;
import com.dorrizo.usercontext.api.ContentHistoryFetcher;
import com.dorrizo.usercontext.content.notify.ContentNotifierWrapper;
import com.dorrizo.usercontext.listener.ContentEventNotifier;
import com.dorrizo.usercontext.listener.PermissionChangeNotifier;
import com.dorrizo.usercontext.protocol.ContentDescriptor;
import com.dorrizo.usercontext.protocol.ContentDescriptorHistory;
import com.dorrizo.usercontext.protocol.ContentEvent;
import com.dorrizo.usercontext.protocol.QueryForAnyAttributes;
import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.service.ServerModeServices;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Content listeners, history and search on the server-mode content service, reached the way the
 * connectors reach it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    private ServerModeServices services;
    private final List<ContentEvent> delivered = new ArrayList<ContentEvent>();

    @Before
    public void enableAndListen() throws Exception {
        services = new ServerModeServices();
        services.enable();
        // ContextConnector hands its notifier wrapper over like this; the app's listener joins it.
        ContentNotifierWrapper wrapper = new ContentNotifierWrapper(new ContentEventNotifier(), new PermissionChangeNotifier());
        services.content.onUserContextEvent(wrapper);
        wrapper.addContentListener((ContentListener) delivered::add);
    }

    @Test
    public void contentOfAPlaceEventAndOfAPushMessageReachesTheListeners() throws Exception {
        long place = placeWithContent("Lunch deal", null);
        services.content.getPlaceEventListener().onEvent(placeEvent(place, 1000L));
        ContentEvent placeContent = next();
        assertEquals("PLACE", placeContent.getType());
        assertEquals("Lunch deal", placeContent.getContent().get(0).getTitle());

        String uuid = UUID.randomUUID().toString();
        StubServer.putContent(null, "{\"uuid\":\"" + uuid + "\",\"campaign_id\":\"c-" + uuid + "\",\"title\":\"Flash sale\"}");
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("NT", "TC").putExtra("CU", uuid);
        new GetInstantPushReceiver(services.context, services.content).onReceive(services.context, push);
        ContentEvent pushContent = next();
        assertEquals("TIME", pushContent.getType());
        assertEquals("Flash sale", pushContent.getContent().get(0).getTitle());
    }

    @Test
    public void historyCountsDeliveriesPerCampaignNewestFirst() throws Exception {
        long first = placeWithContent("Coffee", null);
        long second = placeWithContent("Books", null);
        for (long[] visit : new long[][] {{first, 1000L}, {second, 2000L}, {first, 3000L}}) {
            services.content.getPlaceEventListener().onEvent(placeEvent(visit[0], visit[1]));
            next();
        }
        List<ContentDescriptorHistory> history = new ArrayList<ContentDescriptorHistory>();
        new ContentHistoryFetcher(services.content, services.applications).fetchContentHistory(collect(history));
        assertEquals(2, history.size());
        assertEquals("Coffee", history.get(0).getContentDescriptor().getTitle());
        assertEquals(Integer.valueOf(2), history.get(0).getDeliveredToUserCount());
        assertEquals(Long.valueOf(3000L), history.get(0).getLastDeliveryTime());
        assertEquals("Books", history.get(1).getContentDescriptor().getTitle());
        assertEquals(Integer.valueOf(1), history.get(1).getDeliveredToUserCount());
    }

    @Test
    public void searchFindsTheContentWithAnyOfTheAttributes() throws Exception {
        String genre = UUID.randomUUID().toString();
        placeWithContent("Jazz night", "{\"attributes\":{\"genre\":\"" + genre + "\"}}");
        placeWithContent("Quiz night", null);
        QueryForAnyAttributes query = new QueryForAnyAttributes();
        query.addAttribute("genre", genre);
        List<ContentDescriptor> found = new ArrayList<ContentDescriptor>();
        CountDownLatch done = new CountDownLatch(1);
        new ContentConnector(services.content).searchContent(query, collect(found, done));
        done.await(5, TimeUnit.SECONDS);
        assertEquals(1, found.size());
        assertEquals("Jazz night", found.get(0).getTitle());
    }

    /** Puts content for a new place on the stand-in server and returns the place id. */
    private static long placeWithContent(String title, String attributesJson) {
        long place = Math.abs(UUID.randomUUID().getLeastSignificantBits() % 1000000L);
        String uuid = UUID.randomUUID().toString();
        StubServer.putContent(String.valueOf(place), "{\"uuid\":\"" + uuid + "\",\"campaign_id\":\"c-" + uuid
                + "\",\"title\":\"" + title + "\""
                + (attributesJson == null ? "" : ",\"content_attributes\":" + attributesJson) + "}");
        return place;
    }

    private OrganizationPlaceEvent placeEvent(long placeId, long time) {
        OrganizationPlaceEvent event = new OrganizationPlaceEvent();
        event.setPlaceId(placeId);
        event.setTime(time);
        event.setOrganizationId(services.applications.getOrganizationId());
        return event;
    }

    /** The next delivered content event; the listener hears of it on the main thread. */
    private ContentEvent next() throws InterruptedException {
        for (int i = 0; i < 100 && delivered.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return delivered.remove(0);
    }

    private static <T> Callback<List<T>> collect(final List<T> into, final CountDownLatch... done) {
        return new Callback<List<T>>() {
            @Override
            public void success(List<T> result) {
                into.addAll(result);
                for (CountDownLatch latch : done) {
                    latch.countDown();
                }
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                throw new AssertionError(errorCode + " " + errorMessage);
            }
        };
    }
}
