package com.zalsavo.faar.protocol;

/**
 * A place event at a place of an organization.
 */
public class OrganizationPlaceEvent extends PlaceEvent {

    private Long organizationId;

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }
}
