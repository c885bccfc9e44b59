package com.google.android.gms.maps;

/**
 * Stand-in for the Maps SDK's UiSettings: keeps the map controls that the app turns on. See README,
 * "Stand-ins".
 */
public class UiSettings {
    public boolean zoomControls, compass, myLocationButton, mapToolbar, allGestures;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGestures = enabled;
    }
}
