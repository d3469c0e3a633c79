package com.zalsavo.faar.service.location.source;

import com.zalsavo.faar.service.location.control.LocationRequestLevel;

/**
 * Where location fixes come from; setLocationRequestLevel chooses how they are requested.
 */
public interface LocationSource {
    void setLocationRequestLevel(LocationRequestLevel level);
}
