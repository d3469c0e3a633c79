package com.zalsavo.faar.service.location.source;

import com.zalsavo.faar.service.location.control.LocationListener;

/**
 * Where location fixes come from; setLocationListener chooses how they are requested.
 */
public interface LocationSource {
    void setLocationListener(LocationListener locationListener);
}
