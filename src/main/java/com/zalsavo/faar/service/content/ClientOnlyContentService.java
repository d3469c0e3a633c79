/*
 * Answers every content call with a fixed response for client-only mode. Each method except
 * setEventListener logs a warning together with a newly built exception. No method here makes a
 * request of its own. Queries get neutral answers: an empty history list, a null place listener,
 * and a search callback passed to BeaconFilter.rejectClientMode.
 */
package com.zalsavo.faar.service.content;

import com.drasano.gimbalproximity.core.ble.BeaconFilter;
import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.protocol.PushEvent;
import com.zalsavo.faar.protocol.content.ContentDescriptor;
import com.zalsavo.faar.protocol.content.ContentDescriptorHistory;
import com.zalsavo.faar.protocol.content.ContentFilter;
import com.zalsavo.faar.protocol.content.EventContent;
import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.ServiceCallback;
import com.dorrizo.usercontext.content.notify.ContentNotifierWrapper;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientOnlyContentService implements ContentApi {

    private static final Logger LOG = LoggerFactory.getLogger(ClientOnlyContentService.class);

    @Override
    public void onPushEvent(PushEvent event) {

        // The Exception is never thrown; passing it to the logger records a stack trace showing
        // which caller reached this method in client-only mode.
        LOG.warn("Unexpected call in client-only mode", new Exception("warning only"));


    }

    @Override
    public void handlePushEvent(PushEvent event) {

        LOG.warn("Unexpected call in client-only mode", new Exception("warning only"));


    }

    /**
     * Returns an empty list.
     * 
     */
    @Override
    public List<ContentDescriptorHistory> getHistory(Long organizationId) {

        LOG.warn("Unexpected call in client-only mode", new Exception("warning only"));

        return Collections.emptyList();
    }

    /**
     * Rejects the query.
     * 
     */
    @Override
    public void searchContent(ContentFilter searchQuery,
            final ServiceCallback<List<ContentDescriptor>> successHandler) {

        // No request is made; the caller's callback goes straight to
        // BeaconFilter.rejectClientMode.
        LOG.warn("Unexpected call in client-only mode", new Exception("warning only"));

        BeaconFilter.rejectClientMode(successHandler);
    }

    /**
     * The listener is dropped without a warning, so registering one succeeds, but this class never
     * sends it any content events.
     */
    @Override
    public void setEventListener(EventListener<EventContent> eventListener) {


    }

    /**
     * Returns null.
     * 
     */
    @Override
    public EventListener<OrganizationPlaceEvent> getPlaceEventListener() {

        LOG.warn("Unexpected call in client-only mode", new Exception("warning only"));

        // Callers must handle null here, because no listener exists to take place events.
        return null;
    }

    @Override
    public void onUserContextEvent(ContentNotifierWrapper notifierWrapper) {

        LOG.warn("Unexpected call in client-only mode", new Exception("warning only"));

    }
}
