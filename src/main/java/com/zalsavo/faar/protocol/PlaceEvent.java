package com.zalsavo.faar.protocol;

/**
 * Arrival at ("AT") or departure from ("LEFT") a place, with its time in milliseconds.
 */
public class PlaceEvent {

    private Long placeId;
    private String type;
    private Long time;

    public Long getPlaceId() {
        return placeId;
    }

    public void setPlaceId(Long placeId) {
        this.placeId = placeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
