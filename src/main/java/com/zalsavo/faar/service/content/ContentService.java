/*
 * Fetches content for place and push events, records what place events delivered, and publishes
 * it. Place events enter through placeEventListener into onPlaceEvent, which posts the place and
 * gives the reply to PlaceContentCallback. Push events go through onPushEvent to
 * PushContentCallback, or handlePushEvent builds them locally. Both paths end in deliverContent,
 * which converts descriptors for the content sink, logs analytics, then fires to listeners. Place
 * content is stored in recordCache keyed by campaign id; getHistory reads that cache and
 * onStateChanged empties it.
 */
package com.zalsavo.faar.service.content;

import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.protocol.PushEvent;
import com.zalsavo.faar.protocol.analytics.AttributeType;
import com.zalsavo.faar.protocol.analytics.ClientEvent;
import com.zalsavo.faar.protocol.analytics.EventType;
import com.zalsavo.faar.protocol.content.ContentAttributes;
import com.zalsavo.faar.protocol.content.ContentDescriptor;
import com.zalsavo.faar.protocol.content.ContentDescriptorHistory;
import com.zalsavo.faar.protocol.content.ContentFilter;
import com.zalsavo.faar.protocol.content.EventContent;
import com.zalsavo.faar.protocol.content.PushEventContent;
import com.zalsavo.faar.service.ApiUrlBuilder;
import com.zalsavo.faar.service.BaseService;
import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.exception.UserNotFoundException;
import com.zalsavo.faar.service.profile.session.UserSession;
import com.zalsavo.faar.service.rest.privateapi.GetRequest;
import com.zalsavo.faar.service.rest.privateapi.RestClient;
import com.zalsavo.faar.service.rest.privateapi.TypedPostRequest;
import com.zalsavo.faar.service.user.StateListener;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.zalsavo.faar.service.util.UserContextProperties;
import com.dorrizo.usercontext.content.notify.ContentNotifierWrapper;
import com.dorrizo.usercontext.content.notify.ContentSink;
import com.dorrizo.usercontext.convert.ContentDescriptorConverter;
import com.dorrizo.usercontext.convert.ConverterHolder;
import com.dorrizo.usercontext.core.AnalyticsProcessor;
import com.dorrizo.usercontext.protocol.ContentEvent;
import com.dorrizo.usercontext.protocol.Trigger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContentService extends BaseService<EventContent> implements ContentApi, StateListener {

    /**
     * Package-visible so that the callback classes log through it.
     */
    static final Logger logger = LoggerFactory.getLogger(ContentService.class);

    private final RestClient restClient;
    private final ApiUrlBuilder urlBuilder;
    private final ContentRecordCache recordCache;
    private final UserSession userSession;

    private final EventListener<OrganizationPlaceEvent> placeEventListener;
    private final ContentSink contentEventSink;
    private UserContextProperties userContextProperties;
    private AnalyticsProcessor clientEventSink;

    /**
     * Provides the organization id for push event content.
     */
    UserApplicationService applicationService;

    public ContentService(
            UserSession userSession, ContentRecordCache recordCache,
            RestClient restClient, ApiUrlBuilder urlBuilder,
            ContentSink contentSink, ConverterHolder converterHolder,
            UserContextProperties userContextProperties,
            AnalyticsProcessor clientEventSink,
            UserApplicationService applicationService) {

        super();
        this.userSession = userSession;
        this.restClient = restClient;
        this.urlBuilder = urlBuilder;
        this.recordCache = recordCache;
        this.contentEventSink = contentSink;
        this.userContextProperties = userContextProperties;
        this.clientEventSink = clientEventSink;
        this.applicationService = applicationService;

        // Built once in the constructor, so getPlaceEventListener returns the same instance every
        // time; it only forwards to onPlaceEvent.
        this.placeEventListener = new EventListener<OrganizationPlaceEvent>() {
            @Override
            public void onEvent(OrganizationPlaceEvent event) {
                onPlaceEvent(event);
            }
        };

    }

    /**
     * Shared by all instances; sortedRecords sorts with it and then reverses the list.
     */
    private static final ContentRecordComparator recordComparator = new ContentRecordComparator();

    /**
     * Returns all of the content records, in descending order.
     */
    private List<ContentRecord> sortedRecords() {

        // sort, then reverse for descending order
        List<ContentRecord> records = new ArrayList<ContentRecord>(recordCache.getAll());
        Collections.sort(records, recordComparator);
        Collections.reverse(records);
        return records;

    }

    /**
     * Builds one history entry for each cached record whose organization id matches, in
     * sortedRecords order, carrying the record's display count and event time. organizationId must
     * be non-null because equals is called on it. Each returned descriptor is then logged as a
     * queried event, so three matches log three events; an empty cache returns an empty list and
     * logs nothing.
     */
    @Override
    public List<ContentDescriptorHistory> getHistory(Long organizationId) {

        ContentDescriptorHistory info;
        List<ContentRecord> records = sortedRecords();
        List<ContentDescriptorHistory> result = new ArrayList<ContentDescriptorHistory>(records.size());

        for (ContentRecord record : sortedRecords()) {
            if (organizationId.equals(record.getOrganizationId())) {
                info = new ContentDescriptorHistory();
                info.setContentDescriptor(record.getContentDescriptor());
                info.setDeliveredToUserCount(record.getDisplayCount());
                info.setLastDeliveryTime(record.getEventTime());
                result.add(info);
            }
        }

        // Analytics call
        List<ContentDescriptor> descriptors = new ArrayList<ContentDescriptor>();
        for (ContentDescriptorHistory history : result) {
            descriptors.add(history.getContentDescriptor());
        }
        reportQueried(descriptors);

        return result;

    }

    @Override
    public void searchContent(ContentFilter filter,
            ServiceCallback<List<ContentDescriptor>> callback) {

        TypedPostRequest<ContentDescriptor[]> req =
                new TypedPostRequest<ContentDescriptor[]>(restClient);
        // The filter itself is the request body. Unlike onPlaceEvent, there is no
        // communications-disabled check and no privacy parameter.
        req.post(urlBuilder.build("content", "search", "contentattributes"), filter,
                ContentDescriptor[].class, new SearchContentCallback(this, callback));
    }

    @Override
    public EventListener<OrganizationPlaceEvent> getPlaceEventListener() {

        return placeEventListener;
    }

    /**
     * Makes the REST api call to /content/search and then generates
     * EventContent, and sends it.
     */
    public void onPlaceEvent(OrganizationPlaceEvent place) {

        // With communications disabled, the place event is dropped before any request, so nothing
        // is recorded or delivered.
        if (userContextProperties.isCommunicationsDisabled()) {
            return;
        }

        Long organizationId = place.getOrganizationId();
        Boolean privacyFilter = userSession.isFilterEnabled();

        // A UserNotFoundException raised inside this block ends the fetch with only a debug log.
        try {
            // The privacy flag goes into the query string as text: true gives "search?filter=true"
            // as the last segment passed to the builder, and a null flag would give
            // "?filter=null".
            String urlParams = "?filter=" + privacyFilter;
            String url = urlBuilder.build("content", "search" + urlParams);
            TypedPostRequest<ContentDescriptor[]> req =
                    new TypedPostRequest<ContentDescriptor[]>(restClient);

            // The place event is the request body, and PlaceContentCallback also keeps it so it
            // can record and deliver the result.
            req.post(url, place, ContentDescriptor[].class,
                    new PlaceContentCallback(this, place));
        } catch (UserNotFoundException e) {
            // user is not there...
            logger.debug("User does not exist, no need to fetch content");
        }

    }

    /**
     * Queries the back-end for the content of the push event and delivers it.
     */
    @Override
    public void onPushEvent(final PushEvent event) {

        if (userContextProperties.isCommunicationsDisabled()) {
            return;
        }

        // Fetches the single descriptor named by the push event's content UUID.
        // PushContentCallback builds push content even when the reply body is null.
        GetRequest<ContentDescriptor> req = new GetRequest<ContentDescriptor>(restClient);
        req.get(urlBuilder.build("content", event.getContentUUID()),
                ContentDescriptor.class, new PushContentCallback(this, event));
    }

    /**
     * Builds the content of the push event on the device, without calling the
     * back-end, and delivers it.
     */
    @Override
    public void handlePushEvent(PushEvent event) {

        // Only push events with a non-blank action tag produce content; a tag of "  " trims to
        // length 0, so the event is ignored.
        if (event.getActionTag() != null && event.getActionTag().trim().length() > 0) {
            // The organization comes from the application service, not from the push event.
            Long organizationId = applicationService.getOrganizationId();

            PushEventContent content = new PushEventContent();
            content.setPushEvent(event);
            content.setOrganizationId(organizationId);

            ContentDescriptor descriptor = new ContentDescriptor();
            // The push event's content UUID becomes the campaign id, and the action tag travels as
            // the XD attribute.
            descriptor.setCampaignId(event.getContentUUID());
            descriptor.setDescription(event.getDescription());
            descriptor.setTitle(event.getTitle());

            ContentAttributes attributes = new ContentAttributes();
            attributes.add("XD", event.getActionTag());
            descriptor.setContentAttributes(attributes);

            content.addContentDescriptor(descriptor);
            // deliverContent does not write to recordCache, so this content is not added to the
            // history here.
            deliverContent(content);
        }
    }

    /**
     * Passes the wrapper on to the content sink.
     */
    @Override
    public void onUserContextEvent(ContentNotifierWrapper wrapper) {
        contentEventSink.setNotifierWrapper(wrapper);

    }

    /**
     * Shared delivery step for both callbacks and handlePushEvent. Events with no descriptors are
     * dropped before anything is published, logged or fired. Otherwise the descriptors are
     * converted to the sink's protocol type and published first, then each is logged as delivered,
     * then listeners get the original event through fireEvent.
     */
    void deliverContent(EventContent event) {
        // don't fire empty events
        if (!event.getContentDescriptors().isEmpty()) {

            // The published event copies the trigger type and event time, and it keeps the
            // descriptors in the same order.
            ContentEvent contentEvent = new ContentEvent();
            contentEvent.setType(event.getType());
            contentEvent.setTime(event.getEventTime());

            List<com.dorrizo.usercontext.protocol.ContentDescriptor> contentDescriptorList =
                    new ArrayList<com.dorrizo.usercontext.protocol.ContentDescriptor>();

            if (event.getContentDescriptors() != null) {
                for (ContentDescriptor contentDescriptor : event.getContentDescriptors()) {
                    contentDescriptorList.add(ContentDescriptorConverter
                            .toContentDescriptor(contentDescriptor));
                }
            }
            contentEvent.setContent(contentDescriptorList);

            contentEventSink.publishContent(contentEvent);

            // Analytics call
            reportDelivered(event);

            // fire event to the listeners
            fireEvent(event);
        }
    }

    /**
     * Logs a delivery analytics event for each descriptor.
     */
    private void reportDelivered(EventContent event) {

        // Logs one CONTENT_DELIVERED event per descriptor, with the descriptor's uuid as the
        // content id.
        for (ContentDescriptor descriptor : event.getContentDescriptors()) {
            ClientEvent clientEvent = new ClientEvent();
            Map<String, String> attributes = clientEvent.getAttributes();
            clientEvent.setType(EventType.CONTENT.CONTENT_DELIVERED.name());
            attributes.put(AttributeType.CONTENT.CONTENT_ID.name(), descriptor.getUuid());

            // A TIME trigger adds only the trigger type. A PLACE trigger also adds the place id as
            // trigger id, so a PLACE event needs a non-null place id. Any other type gets just the
            // content id.
            if (Trigger.TYPE.TIME.name().equals(event.getType())) {
                attributes.put(AttributeType.CONTENT.TRIGGER_TYPE.name(), Trigger.TYPE.TIME.name());
            } else if (Trigger.TYPE.PLACE.name().equals(event.getType())) {
                attributes.put(AttributeType.CONTENT.TRIGGER_ID.name(), event.getPlaceId()
                        .toString());
                attributes
                        .put(AttributeType.CONTENT.TRIGGER_TYPE.name(), Trigger.TYPE.PLACE.name());
            }
            clientEventSink.logClientEvent(clientEvent);
        }
    }

    /**
     * Called from getHistory. Each descriptor yields a CONTENT_DELIVERED event with trigger type
     * QUERIED and the descriptor's uuid under TRIGGER_ID.
     */
    void reportQueried(List<ContentDescriptor> descriptors) {

        for (ContentDescriptor descriptor : descriptors) {
            ClientEvent clientEvent = new ClientEvent();
            Map<String, String> attributes = clientEvent.getAttributes();
            clientEvent.setType(EventType.CONTENT.CONTENT_DELIVERED.name());
            attributes.put(AttributeType.CONTENT.TRIGGER_ID.name(), descriptor.getUuid());
            attributes.put(AttributeType.CONTENT.TRIGGER_TYPE.name(), Trigger.TYPE.QUERIED.name());
            clientEventSink.logClientEvent(clientEvent);
        }
    }

    /**
     * Record the fact that these content items have been delivered to the user.
     * 
     * @param event
     *            the triggering place event
     * @param descriptors
     *            the descriptors delivered
     */
    protected void recordDescriptors(OrganizationPlaceEvent event,
            List<ContentDescriptor> descriptors) {

        // Each descriptor replaces its cache entry under its campaign id. Event time, organization
        // and place reflect the latest delivery, while the count carries over.
        for (ContentDescriptor d : descriptors) {
            ContentRecord record = new ContentRecord();
            record.setContentDescriptor(d);
            record.setEventTime(event.getTime());
            record.setOrganizationId(event.getOrganizationId());
            record.setPlaceId(event.getPlaceId());

            /*
             * increment the display count
             */
            ContentRecord existing = recordCache.get(d.getCampaignId());
            Integer previousCount = 0;
            if (existing != null) {
                previousCount = existing.getDisplayCount();
            }
            // Example: an existing count of 2 becomes 3; no entry, or an entry with a null count,
            // starts at 1.
            record.setDisplayCount((previousCount == null ? 0 : previousCount) + 1);

            // store in cache
            Long expires = d.getExpires() == null ? 0l : d.getExpires();
            // A missing expiry is passed to the cache as 0.
            recordCache.putRecord(d.getCampaignId(), record, expires);
        }
    }

    /**
     * Clearing the cache empties getHistory, and every display count starts again at 1 on the next
     * place delivery.
     */
    @Override
    public void onStateChanged() {

        // clear the cache
        recordCache.clear();
    }
}
