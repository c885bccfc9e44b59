/*
 * Centres a map on the device's GPS position and marks the brigade units that the service lists
 * around it. Once the map is ready and fine-location permission is held, the last known fix and
 * later updates go to updateLocation. Only the first non-null fix moves the camera and starts
 * UnitLoadTask. That task sends the position, and its reply lands in the session's Empresa.
 * showUnits parses that reply into one marker per unit.
 */
package com.ralviria.fincasmovil;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralviria.fincasmovil.api.ApiClient;
import com.ralviria.fincasmovil.api.AppConfig;
import com.ralviria.fincasmovil.api.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GPS brigada: on the first location fix, asks Get_CentroDeCostoBrigada for the brigade units
 * around the user, puts one marker per unit on the map and moves the camera to the user.
 */
public class MactyGPS extends FragmentActivity implements OnMapReadyCallback {

    AppConfig session = AppConfig.getInstance();
    Utils formatter = new Utils();
    ApiClient webService = new ApiClient();
    GoogleMap googleMap;
    LocationManager locationManager;
    UnitLoadTask unitTask;
    /**
     * Becomes false on the first usable fix, so later fixes neither move the camera nor load the
     * units again.
     */
    private boolean firstFix = true;

    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateLocation(location);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.macty_gps);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // Without this permission nothing is requested and the map stays uncentred and without
        // markers.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // The last known fix may be null, in which case updateLocation ignores it and waits
            // for the listener's first update.
            updateLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            // Updates arrive at most every 15000 ms with no minimum distance. They keep coming
            // after the first fix, but updateLocation ignores them.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 15000L, 0.0F, locationListener);
        }
    }

    private void updateLocation(Location location) {
        if (location != null && firstFix) {
            firstFix = false;
            // Zoom 11 centres the view on the user's own position.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 11.0F));
            // The same session set-up as every service call: the token, an emptied Empresa for the
            // reply, and the operation name.
            session.setFincaActual(formatter.getFechaActual());
            session.setEmpresa("");
            session.setTokenSesion("Get_CentroDeCostoBrigada");
            unitTask = new UnitLoadTask();
            // Positions travel as text: a latitude of 14.3 is sent as "14.3".
            unitTask.execute(Double.toString(location.getLatitude()), Double.toString(location.getLongitude()));
        }
    }

    private void showUnits() {
        try {
            // Empresa holds a JSON array of units whose Latitud and Longitud are numeric text. A
            // JSONException stops at the failing unit and keeps the markers already added.
            JSONArray units = new JSONArray(session.getEmpresa());
            for (int index = 0; index < units.length(); index++) {
                JSONObject unit = units.getJSONObject(index);
                googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(Double.parseDouble(unit.getString("Latitud")), Double.parseDouble(unit.getString("Longitud"))))
                        .title(unit.getString("Nombre"))
                        .snippet(unit.getString("Categoria")));
            }
        } catch (JSONException ex) {
            Log.e(ex.getMessage(), "FillMap");
        }
    }

    @Override
    protected void onDestroy() {
        // locationManager is null when permission was missing. Otherwise the listener is removed
        // so it stops calling into the destroyed activity.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (unitTask != null) {
            unitTask.cancel(true);
        }
        super.onDestroy();
    }

    private class UnitLoadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... position) {
            // position[0] is the latitude and position[1] the longitude, in the order
            // updateLocation passed them.
            webService.sendCoordinates(session.getTelefono(), session.getNombreUsuario(), position[0], position[1], "1", session.getFincaActual());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread, where the map may be changed.
            showUnits();
        }
    }
}
