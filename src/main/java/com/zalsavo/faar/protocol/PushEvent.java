/*
 * Mutable holder for a push message: a content uuid, an action tag, a title, a description and a
 * type, all strings. PushEventContent.setPushEvent copies the type into the content, so the type
 * should be set before the event is handed over.
 */
package com.zalsavo.faar.protocol;

/**
 * A push message that announces content.
 */
public class PushEvent {

    private String contentUUID;
    private String actionTag;
    private String title;
    private String description;
    /**
     * Read by PushEventContent.setPushEvent only when the event is attached; changing it later
     * does not update that content's type.
     */
    private String type;

    public String getContentUUID() {
        return contentUUID;
    }

    public void setContentUUID(String contentUUID) {
        this.contentUUID = contentUUID;
    }

    public String getActionTag() {
        return actionTag;
    }

    public void setActionTag(String actionTag) {
        this.actionTag = actionTag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
