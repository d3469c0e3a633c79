/*
 * Carries the triggering place event from ContentService.onPlaceEvent to the reply of its content
 * search. On success the descriptors are first recorded in the owner's cache, then delivered as
 * place content. A null reply becomes an empty list, which records nothing and which
 * deliverContent drops. Failures only log the message, and the code is not used.
 */
package com.zalsavo.faar.service.content;

import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.protocol.content.ContentDescriptor;
import com.zalsavo.faar.protocol.content.OrganizationPlaceEventContent;
import com.zalsavo.faar.service.ServiceCallback;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class PlaceContentCallback implements ServiceCallback<ContentDescriptor[]> {

    private ContentService owner;
    private OrganizationPlaceEvent event;

    PlaceContentCallback(ContentService owner, OrganizationPlaceEvent event) {

        this.owner = owner;
        this.event = event;
    }

    @Override
    public void failure(int code, String message) {

        ContentService.logger.error("Unable to get place based content: {}", message);
    }

    @Override
    public void success(ContentDescriptor[] result) {

        List<ContentDescriptor> descriptors = (result == null) ? Collections.<ContentDescriptor>emptyList()
                : Arrays.asList(result);
        // Recording comes before delivery, so the cache already holds the new counts when
        // listeners hear of the content.
        owner.recordDescriptors(event, descriptors);
        owner.deliverContent(new OrganizationPlaceEventContent(event, descriptors));
    }
}
