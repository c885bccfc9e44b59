package com.google.android.gms.maps;

/**
 * Stand-in for the Maps SDK's OnMapReadyCallback. See README, "Stand-ins".
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
