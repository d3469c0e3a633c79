package com.zalsavo.faar.service.rest;

import android.os.Bundle;

import com.zalsavo.faar.protocol.PushEvent;
import com.zalsavo.faar.protocol.content.PushEventContent;

/**
 * Reads push events out of push message extras and wraps them as content. The extras are two-letter
 * keys: "NT" the notification type, "CU" the content UUID, "XD" the action tag, "TI" the title and
 * "DE" the description.
 */
public final class PushEventContentFactory {

    private PushEventContentFactory() {
    }

    public static PushEvent create(Bundle data) {
        PushEvent event = new PushEvent();
        event.setType(data.getString("NT"));
        event.setContentUUID(data.getString("CU"));
        event.setActionTag(data.getString("XD"));
        event.setTitle(data.getString("TI"));
        event.setDescription(data.getString("DE"));
        return event;
    }

    /**
     * The content starts with no descriptors; its descriptor list can be added to.
     */
    public static PushEventContent create(PushEvent event, Long organizationId) {
        PushEventContent content = new PushEventContent();
        content.setPushEvent(event);
        content.setOrganizationId(organizationId);
        return content;
    }
}
