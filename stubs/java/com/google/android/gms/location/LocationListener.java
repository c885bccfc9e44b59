package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Play services' LocationListener. See README, "Stand-ins".
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
