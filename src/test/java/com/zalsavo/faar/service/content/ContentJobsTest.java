/*
 * Each test builds the registry, enables the app and adds a listener that collects content events
 * into a list. Content is put on StubServer under random place ids. Place events are fed straight
 * to the content service's place event listener, and a push arrives as a broadcast. next waits on
 * the main looper and takes the oldest event. The tests check delivery, per-campaign history and
 * attribute search.
 */
package com.zalsavo.faar.service.content;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorrizo.stubs.StubServer;
import com.dorrizo.usercontext.ContentListener;
import com.dorrizo.usercontext.ContextContentConnectorImpl;
import com.dorrizo.usercontext.ContextCoreConnector;
import com.dorrizo.usercontext.ContextCoreConnectorFactory;
import com.dorrizo.usercontext.protocol.ContentDescriptor;
import com.dorrizo.usercontext.protocol.ContentDescriptorHistory;
import com.dorrizo.usercontext.protocol.ContentEvent;
import com.dorrizo.usercontext.protocol.QueryForAnyAttributes;
import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.service.ServiceRegistry;
import com.zalsavo.faar.service.Sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Content listeners, history (core connector) and search (content connector) through the public
 * entry points; the place events and pushes reach the registry's content service.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    private ServiceRegistry registry;
    private ContentService content;
    private ContextCoreConnector core;
    /**
     * The listener fills this list and next removes from the front, so events are consumed in the
     * order they arrived.
     */
    private final List<ContentEvent> delivered = new ArrayList<ContentEvent>();

    @Before
    public void enableAndListen() throws Exception {
        // The registry is built before enable, which reads it through ServiceRegistry.getInstance.
        // The default mode builds a ContentService, so the cast holds.
        registry = Sdk.start();
        content = (ContentService) registry.getContentStore();
        Sdk.enable();
        core = ContextCoreConnectorFactory.get(Sdk.context());
        core.addContentListener(Sdk.keep((ContentListener) delivered::add));
    }

    @After
    public void reset() throws Exception {
        Sdk.reset();
    }

    @Test
    public void contentOfAPlaceEventAndOfAPushMessageReachesTheListeners() throws Exception {
        long place = placeWithContent("Lunch deal", null);
        // The place has content, so the event delivers one PLACE event carrying that content's
        // title.
        content.getPlaceEventListener().onEvent(placeEvent(place, 1000L));
        ContentEvent placeContent = next();
        assertEquals("PLACE", placeContent.getType());
        assertEquals("Lunch deal", placeContent.getContent().get(0).getTitle());

        String uuid = UUID.randomUUID().toString();
        // The null place id stores content tied to no place. The push names it by uuid in CU, with
        // NT set to TC, and it arrives as TIME content.
        StubServer.putContent(null, "{\"uuid\":\"" + uuid + "\",\"campaign_id\":\"c-" + uuid + "\",\"title\":\"Flash sale\"}");
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("NT", "TC").putExtra("CU", uuid);
        // The SEND permission is granted before the broadcast is sent.
        shadowOf(Sdk.context()).grantPermissions("com.google.android.c2dm.permission.SEND");
        Sdk.context().sendBroadcast(push);
        ContentEvent pushContent = next();
        assertEquals("TIME", pushContent.getType());
        assertEquals("Flash sale", pushContent.getContent().get(0).getTitle());
    }

    @Test
    public void historyCountsDeliveriesPerCampaignNewestFirst() throws Exception {
        long first = placeWithContent("Coffee", null);
        long second = placeWithContent("Books", null);
        // Visits: first at 1000, second at 2000, first again at 3000, with next after each so that
        // one delivery finishes before the next event. History then lists Coffee (2 deliveries,
        // last at 3000) before Books (1).
        for (long[] visit : new long[][] {{first, 1000L}, {second, 2000L}, {first, 3000L}}) {
            content.getPlaceEventListener().onEvent(placeEvent(visit[0], visit[1]));
            next();
        }
        // The method reference fits Sdk.Call, so result waits for the callback.
        List<ContentDescriptorHistory> history = Sdk.result(core::requestContentHistory);
        assertEquals(2, history.size());
        assertEquals("Coffee", history.get(0).getContentDescriptor().getTitle());
        assertEquals(Integer.valueOf(2), history.get(0).getDeliveredToUserCount());
        assertEquals(Long.valueOf(3000L), history.get(0).getLastDeliveryTime());
        assertEquals("Books", history.get(1).getContentDescriptor().getTitle());
        assertEquals(Integer.valueOf(1), history.get(1).getDeliveredToUserCount());
    }

    @Test
    public void searchFindsTheContentWithAnyOfTheAttributes() throws Exception {
        // The random genre value means only the content made here can match the query.
        String genre = UUID.randomUUID().toString();
        placeWithContent("Jazz night", "{\"attributes\":{\"genre\":\"" + genre + "\"}}");
        // This content has no attributes, so the search should not return it, which leaves one
        // result.
        placeWithContent("Quiz night", null);
        QueryForAnyAttributes query = new QueryForAnyAttributes();
        query.addAttribute("genre", genre);
        List<ContentDescriptor> found = Sdk.result(
                cb -> new ContextContentConnectorImpl(Sdk.context()).searchContentWithQuery(query, cb));
        assertEquals(1, found.size());
        assertEquals("Jazz night", found.get(0).getTitle());
    }

    /** Puts content for a new place on the stand-in server and returns the place id. */
    private static long placeWithContent(String title, String attributesJson) {
        // The remainder lies in -999999..999999, and Math.abs brings it into 0..999999; for
        // example, bits ending in -1234567 give a remainder of -234567, so the place id is 234567.
        long place = Math.abs(UUID.randomUUID().getLeastSignificantBits() % 1000000L);
        String uuid = UUID.randomUUID().toString();
        // The title is pasted into the JSON as is, so it must not contain quotes or backslashes.
        // campaign_id "c-" plus the uuid gives each content its own campaign. content_attributes
        // is added only when given.
        StubServer.putContent(String.valueOf(place), "{\"uuid\":\"" + uuid + "\",\"campaign_id\":\"c-" + uuid
                + "\",\"title\":\"" + title + "\""
                + (attributesJson == null ? "" : ",\"content_attributes\":" + attributesJson) + "}");
        return place;
    }

    private OrganizationPlaceEvent placeEvent(long placeId, long time) {
        OrganizationPlaceEvent event = new OrganizationPlaceEvent();
        event.setPlaceId(placeId);
        event.setTime(time);
        // The organization id comes from the registry's user application service, which ties the
        // event to the enabled app.
        event.setOrganizationId(registry.getUserApplicationService().getOrganizationId());
        return event;
    }

    /** The next delivered content event; the listener hears of it on the main thread. */
    private ContentEvent next() throws Exception {
        // Waits up to 10 s while idling the main looper, where the listener is called.
        Sdk.await(() -> !delivered.isEmpty());
        return delivered.remove(0);
    }
}
