package com.zalsavo.faar.service.location;

/**
 * Told about each new location fix.
 */
public interface LocationListener {
    void setLocation(LocationInfo location);
}
