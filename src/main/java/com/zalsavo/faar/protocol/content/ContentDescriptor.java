/*
 * Mutable description of one content item: its uuid, campaign id, title, description, content and
 * icon URLs, an expiry time and its attributes. EventContent holds lists of these, and
 * ContentDescriptorHistory wraps one together with delivery figures.
 */
package com.zalsavo.faar.protocol.content;

/**
 * A content item: its campaign, texts, links, attributes and expiry time in milliseconds.
 */
public class ContentDescriptor {

    private String uuid;
    private String campaignId;
    private String title;
    private String description;
    private String contentUrl;
    private String iconUrl;
    /**
     * Boxed, so it may be null when no expiry was set.
     */
    private Long expires;
    /**
     * Not created by default, unlike the maps in the other records, so getContentAttributes
     * returns null until setContentAttributes runs.
     */
    private ContentAttributes contentAttributes;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public Long getExpires() {
        return expires;
    }

    public void setExpires(Long expires) {
        this.expires = expires;
    }

    public ContentAttributes getContentAttributes() {
        return contentAttributes;
    }

    public void setContentAttributes(ContentAttributes contentAttributes) {
        this.contentAttributes = contentAttributes;
    }
}
