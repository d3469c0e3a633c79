/*
 * Turns the back-end reply for a push event's content into push content for
 * ContentService.deliverContent. Both branches build the event with PushEventContentFactory from
 * the push event and the owner's organization id. Only a non-null result is added as a descriptor.
 * Failures are logged and nothing is delivered.
 */
package com.zalsavo.faar.service.content;

import com.zalsavo.faar.protocol.PushEvent;
import com.zalsavo.faar.protocol.content.ContentDescriptor;
import com.zalsavo.faar.protocol.content.PushEventContent;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.rest.PushEventContentFactory;

final class PushContentCallback implements ServiceCallback<ContentDescriptor> {

    private ContentService owner;
    private PushEvent pushEvent;

    PushContentCallback(ContentService owner, PushEvent pushEvent) {

        this.owner = owner;
        this.pushEvent = pushEvent;
    }

    @Override
    public void failure(int code, String message) {

        ContentService.logger.error("Unable to get time based content: {}", message);
    }

    @Override
    public void success(ContentDescriptor result) {

        PushEventContent event;

        // The organization id is read when the reply arrives, from the owner's application
        // service.
        Long orgId = owner.applicationService.getOrganizationId();

        // With a null result the event holds only what the factory puts in it; deliverContent
        // drops it if that is no descriptors.
        if (result == null) {

            // push event without content
            event = PushEventContentFactory.create(pushEvent, orgId);

        } else {

            // specific handling passing content

            event = PushEventContentFactory.create(pushEvent, orgId);
            // Relies on the factory returning a modifiable descriptor list.
            event.getContentDescriptors().add(result);
        }

        owner.deliverContent(event);
    }
}
