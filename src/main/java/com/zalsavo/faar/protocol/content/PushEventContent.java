package com.zalsavo.faar.protocol.content;

import com.zalsavo.faar.protocol.PushEvent;

/**
 * The content of a push event. Its type is the push event's type, and its time is the time it was
 * made.
 */
public class PushEventContent extends EventContent {

    private PushEvent pushEvent;

    public PushEventContent() {
        setEventTime(System.currentTimeMillis());
    }

    public PushEvent getPushEvent() {
        return pushEvent;
    }

    public void setPushEvent(PushEvent pushEvent) {
        this.pushEvent = pushEvent;
        setType(pushEvent.getType());
    }

    public void addContentDescriptor(ContentDescriptor descriptor) {
        getContentDescriptors().add(descriptor);
    }
}
