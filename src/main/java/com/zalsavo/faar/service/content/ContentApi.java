package com.zalsavo.faar.service.content;

import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.protocol.PushEvent;
import com.zalsavo.faar.protocol.content.ContentDescriptor;
import com.zalsavo.faar.protocol.content.ContentDescriptorHistory;
import com.zalsavo.faar.protocol.content.ContentFilter;
import com.zalsavo.faar.protocol.content.EventContent;
import com.zalsavo.faar.service.ContextService;
import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.ServiceCallback;
import com.dorrizo.usercontext.content.notify.ContentNotifierWrapper;

import java.util.List;

/**
 * Contract for content functionality.
 */
public interface ContentApi extends ContextService<EventContent> {

    /**
     * Defers handling of the push event, first making a call to the back-end to
     * get associated content, then generates a push event to observers
     * (including, optionally, a {@link ContentDescriptor}).
     * 
     * @param event
     */
    void onPushEvent(PushEvent event);

    /**
     * Sends an on-device notification of the specified event (skipping
     * back-end).
     * 
     * @param event
     */
    void handlePushEvent(PushEvent event);

    /**
     * Gets the content delivered to the user (registered with the specified
     * organization).
     * 
     * @param organizationId
     */
    List<ContentDescriptorHistory> getHistory(Long organizationId);

    /**
     * Searches for content by query.
     * 
     * @param searchQuery
     * @param successHandler
     */
    void searchContent(ContentFilter searchQuery,
            ServiceCallback<List<ContentDescriptor>> successHandler);

    /**
     * Gets the {@link EventListener} for {@link OrganizationPlaceEvent}s.
     */
    EventListener<OrganizationPlaceEvent> getPlaceEventListener();

    /**
     * Handles the given {@link ContentNotifierWrapper}.
     * 
     * @param notifierWrapper
     */
    void onUserContextEvent(ContentNotifierWrapper notifierWrapper);
}
