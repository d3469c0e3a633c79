/*
 * Plain mutable bean describing one content item. Every field starts null and is set one at a time
 * through its own setter. The attributes live in a separate ContentAttributes object.
 */
package com.dorrizo.usercontext.protocol;

/**
 * A piece of content offered to the user: title, description, URLs, campaign and attributes.
 */
public class ContentDescriptor {

    private String identifier;
    private String campaignId;
    private String title;
    private String contentDescription;
    private String contentUrl;
    private String iconUrl;
    /**
     * Kept by reference: the setter stores the object given and the getter hands back that same
     * object. An edit through either side is therefore seen by both, and this field stays null
     * until setContentAttributes is called.
     */
    private ContentAttributes contentAttributes;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public ContentAttributes getContentAttributes() {
        return contentAttributes;
    }

    public void setContentAttributes(ContentAttributes contentAttributes) {
        this.contentAttributes = contentAttributes;
    }
}
