// Stand-in for Google Play Services' location LocationListener (old location API); not the library.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
