/*
 * Its fields stay null until set. With LowerCaseWithUnderscoresMapper, the property RelevanceIndex
 * is written as "relevance_index", and on reading "relevance_index" becomes "relevanceIndex",
 * whose lower-cased name matches the setter key "relevanceindex".
 */
package com.zalsavo.faar.protocol;

import java.util.List;

/**
 * A private point of interest: a place the user often goes to, found on the device.
 */
public class PPOI {

    private String id;
    private Double latitude;
    private Double longitude;
    private Long relevanceIndex;
    private List<String> types;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Long getRelevanceIndex() {
        return relevanceIndex;
    }

    public void setRelevanceIndex(Long relevanceIndex) {
        this.relevanceIndex = relevanceIndex;
    }

    /**
     * ReflectiveJsonMapper reads this property as its setter's generic parameter type,
     * List<String>.
     */
    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }
}
