/*
 * Shows a map that routes the device's position to an alert location and overlays points of
 * interest, cisterna markers and two KML layers, with filter switches that show or hide each
 * group. onCreate wires the drawers and switches, reads the alert coordinates from the shared
 * AppConfig session and loads the alert list. onMapReady then starts location tracking; the first
 * fix requests directions, RouteParseTask turns the JSON into Asignacion routes, plotRoutes draws
 * them, and drawing ends by loading points of interest. Each server load uses the session as a
 * mailbox: it writes the current date, clears getEmpresa() and sets a request token, then runs an
 * AsyncTask that calls ApiClient off the main thread. In onPostExecute it parses whatever
 * getEmpresa() then holds as a JSON array.
 */
package com.ralviria.fincasmovil;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.data.kml.KmlLayer;
import com.ralviria.fincasmovil.api.ApiClient;
import com.ralviria.fincasmovil.api.AppConfig;
import com.ralviria.fincasmovil.api.Asignacion;
import com.ralviria.fincasmovil.api.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Activity that owns the map, receives the map-ready callback itself and is handed to
 * AlertaDetalleAdapter as its listener in showAlerts.
 */
public class MactyMap extends FragmentActivity implements
        OnMapReadyCallback,
        AlertaDetalleAdapter.AlertaDetalleListener {

    /**
     * Set only in onMapReady; location tracking and the first cisterna load are started from
     * there, so their marker calls run after the map exists.
     */
    private GoogleMap googleMap;
    /**
     * One cyan origin marker per drawn route; plotRoutes swaps in a fresh list on every call.
     */
    private List<Marker> userMarkers = new ArrayList<>();
    /**
     * One fire marker per drawn route, each placed at alertLocation.
     */
    private List<Marker> fireMarkers = new ArrayList<>();
    /**
     * Holds markers whose Tipo is neither "Torre" nor "Garita"; no switch toggles these.
     */
    private List<Marker> towerGaritaMarkers = new ArrayList<>();
    private List<Marker> garitaMarkers = new ArrayList<>();
    private List<Marker> towerMarkers = new ArrayList<>();
    /**
     * Filled by loadFincaMarkers after each cisterna load, and removed from the map by
     * CisternaLoadTask before the next redraw.
     */
    private List<Marker> cisternaMarkers = new ArrayList<>();
    /**
     * Route lines shown or hidden by rutaSugeridaSwitch.
     */
    private List<Polyline> routePolylines = new ArrayList<>();
    /**
     * userLocation comes from location fixes; alertLocation is parsed from the session in
     * onCreate.
     */
    LatLng userLocation, alertLocation;


    /**
     * Both hold "lat,lng" text for buildDirectionsUrl; an empty value means that end is not known
     * yet, which requestRoute reports with a toast.
     */
    String userLatLngText = "";
    String alertLatLngText = "";

    private String latitudeText = "";
    private String longitudeText = "";
    /**
     * Only the first usable fix centers the camera and requests a route; later fixes just refresh
     * userLocation and userLatLngText.
     */
    private boolean firstFix = true;
    /**
     * Makes plotRoutes jump the camera to a route origin only once for the life of the activity.
     */
    private boolean firstFinca = true;
    /**
     * Shared singleton that carries request parameters to ApiClient and the response text back
     * through getEmpresa().
     */
    AppConfig session = AppConfig.getInstance();
    Utils formatter = new Utils();
    ApiClient webService = new ApiClient();
    ArrayList<AlertaDetalle> alertItems = new ArrayList<>();
    ProgressBar fincasProgress;
    ProgressBar rutasProgress;
    LinearLayout fincasLoadingPanel;
    LinearLayout rutasLoadingPanel;

    DrawerLayout drawerLayout;
    ImageView menuButton;
    ImageView filterButton;
    KmlLayer kmlLayer;
    RelativeLayout panelLayout;

    Switch torresSwitch;
    Switch garitasSwitch;
    Switch rutaInternaSwitch;
    Switch rutaSugeridaSwitch;
    Switch verLotesSwitch;
    Switch cisternasSwitch;

    RecyclerView alertList;
    TextView idAvisoLabel;
    TextView fechaActualizacionLabel;
    /**
     * Scratch values reused by the three JSON parsers below; each parse overwrites them.
     */
    JSONArray itemsArray;
    JSONObject currentObject;

    ActionBarDrawerToggle drawerToggle;


    /**
     * Handles kept so onDestroy can cancel them; starting a new load replaces the handle, so only
     * the latest task of each kind gets cancelled.
     */
    DirectionsFetchTask directionsTask;
    RouteParseTask routeTask;
    AlertLoadTask alertTask;
    CoordinatesLoadTask coordinatesTask;
    KmlLoadTask kmlTask;
    CisternaLoadTask cisternaTask;

    /**
     * Copied from the KML switch state before each KmlLoadTask: true means download and add a
     * layer, false means remove the current one.
     */
    boolean firstLoad = true;
    /**
     * Tells KmlLoadTask which loading panel and toast to use: 1 for the rutas panel, 2 for the
     * fincas panel.
     */
    int layerType = 1;

    /**
     * Registered in startLocationUpdates and removed in onDestroy; only onLocationChanged does any
     * work.
     */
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

    /**
     * Called from DirectionsFetchTask's background thread. It reads the whole response body into
     * one string; any exception inside the try is logged and the method returns "" instead.
     */
    private String fetchUrl(String strUrl) throws
            IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            // readLine strips line terminators, so the joined text has no newlines; that is
            // harmless for the JSON it carries.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            Log.d("downloadUrl", data);
            br.close();
        } catch (
                Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            if (iStream != null) {
                iStream.close();
            }
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Ignores a null location, which getLastKnownLocation can return when no earlier fix exists.
     */
    private void updateLocation(Location location) {
        if (location != null) {
            latitudeText = Double.toString(location.getLatitude());
            longitudeText = Double.toString(location.getLongitude());
            updateCoordinates(latitudeText, longitudeText);
        }
    }

    /**
     * Both strings must be non-empty before a LatLng is built. For example, "10.25" and "-84.5"
     * give userLatLngText "10.25,-84.5". On the first such fix the camera centers on that point
     * and zooms to level 11, and a route is requested.
     */
    private void updateCoordinates(String latitude, String longitude) {
        if (!latitude.isEmpty() && !longitude.isEmpty()) {
            userLocation = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            userLatLngText = userLocation.latitude + "," + userLocation.longitude;
        }
        if (!latitude.isEmpty() && !longitude.isEmpty() && firstFix) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(userLocation));
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(11.0F));
            requestRoute();
            // Cleared only after requestRoute runs, so a missing alert location still gets its
            // toast once and is not retried on later fixes.
            firstFix = false;
        }
    }

    /**
     * Always closes the left alert drawer first. It then flips the right filter drawer: opens it
     * when panelLayout is not on screen, otherwise closes it.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        if (!panelLayout.isShown()) {
            drawerLayout.openDrawer(Gravity.RIGHT);
        } else {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Prepares the session for the alert-detail request and clears alertItems so showAlerts
     * rebuilds the list instead of appending duplicates. Because every load shares these session
     * fields, starting another load before this one finishes overwrites them.
     */
    private void loadAlerts() {
        try {
            session.setFincaActual(formatter.getFechaActual());
            session.setEmpresa("");
            alertItems.clear();
            session.setTokenSesion("Get_AlertaDeQuemaDetalle");
            alertTask = new AlertLoadTask();
            alertTask.execute();
        } catch (Exception ex) {
            Log.e(session.getUsuario(), "Error al Actualizar");
        }
    }

    /**
     * Draws one marker per object in the cisterna response, choosing the icon from the formatted
     * TipoCategoria value. The snippet lists TipoCategoria and Categoria on separate lines.
     */
    private void loadFincaMarkers() {
        if (session.getEmpresa() != "") {
            // A fresh list is used because CisternaLoadTask has already removed the previous
            // markers from the map.
            cisternaMarkers = new ArrayList<>();
            try {
                itemsArray = new JSONArray(session.getEmpresa());
                for (int index = 0; index < itemsArray.length(); index++) {
                    currentObject = itemsArray.getJSONObject(index);
                    String selection = formatter.formatValue(currentObject.getString("TipoCategoria"), "-");
                    // "A" gets the tractor icon, "B" the cisterna icon, and any other value a
                    // default orange pin; all of them land in cisternaMarkers.
                    switch (selection) {
                        case "A":
                            cisternaMarkers.add(googleMap.addMarker(new MarkerOptions()
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_tractor))
                                    .position(new LatLng(Double.parseDouble(currentObject.getString("Latitud")), Double.parseDouble(currentObject.getString("Longitud"))))
                                    .title(currentObject.getString("Nombre"))
                                    .snippet("Tipo Categoria " + "\n" + currentObject.getString("TipoCategoria") + "\n " + "Categoria " + "\n" + currentObject.getString("Categoria"))));
                            break;
                        case "B":
                            cisternaMarkers.add(googleMap.addMarker(new MarkerOptions()
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_cisterna))
                                    .position(new LatLng(Double.parseDouble(currentObject.getString("Latitud")), Double.parseDouble(currentObject.getString("Longitud"))))
                                    .title(currentObject.getString("Nombre"))
                                    .snippet("Tipo Categoria " + "\n" + currentObject.getString("TipoCategoria") + "\n " + "Categoria " + "\n" + currentObject.getString("Categoria"))));
                            break;
                        default:
                            cisternaMarkers.add(googleMap.addMarker(new MarkerOptions()
                                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))
                                    .position(new LatLng(Double.parseDouble(currentObject.getString("Latitud")), Double.parseDouble(currentObject.getString("Longitud"))))
                                    .title(currentObject.getString("Nombre"))
                                    .snippet("Tipo Categoria " + "\n" + currentObject.getString("TipoCategoria") + "\n " + "Categoria " + "\n" + currentObject.getString("Categoria"))));
                            break;
                    }
                }
            } catch (JSONException ex) {
                Log.e(ex.getMessage(), "FillListView");
            }
        }
    }

    /**
     * Splits the points-of-interest response by Tipo into tower, garita and other markers. A Torre
     * or Garita is added only if its switch is checked at load time, so turning the switch on
     * later shows nothing new until the next load.
     */
    private void loadTowerMarkers() {
        // The lists are replaced even when there is no data, so markers from an earlier load stay
        // on the map but are no longer reachable by the switches.
        towerGaritaMarkers = new ArrayList<>();
        towerMarkers = new ArrayList<>();
        garitaMarkers = new ArrayList<>();
        if (session.getEmpresa() != "") {
            try {
                itemsArray = new JSONArray(session.getEmpresa());
                for (int index = 0; index < itemsArray.length(); index++) {
                    currentObject = itemsArray.getJSONObject(index);
                    switch (currentObject.getString("Tipo")) {
                        case "Torre":
                            if (torresSwitch.isChecked()) {
                                towerMarkers.add(googleMap.addMarker(new MarkerOptions()
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_tower))
                                        .position(new LatLng(Double.parseDouble(currentObject.getString("Latitud")), Double.parseDouble(currentObject.getString("Longitud"))))
                                        .title(currentObject.getString("Tipo"))
                                        .snippet(currentObject.getString("Finca"))));
                            }
                            break;
                        case "Garita":
                            if (garitasSwitch.isChecked()) {
                                garitaMarkers.add(googleMap.addMarker(new MarkerOptions()
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_garita))
                                        .position(new LatLng(Double.parseDouble(currentObject.getString("Latitud")), Double.parseDouble(currentObject.getString("Longitud"))))
                                        .title(currentObject.getString("Tipo"))
                                        .snippet(currentObject.getString("Finca"))));
                            }
                            break;
                        default:
                            towerGaritaMarkers.add(googleMap.addMarker(new MarkerOptions()
                                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW))
                                    .position(new LatLng(Double.parseDouble(currentObject.getString("Latitud")), Double.parseDouble(currentObject.getString("Longitud"))))
                                    .title(currentObject.getString("Tipo"))
                                    .snippet(currentObject.getString("Finca"))));
                            break;
                    }
                }
            } catch (JSONException ex) {
                Log.e(ex.getMessage(), "FillListView");
            }
        }
    }

    /**
     * Converts each response object into an AlertaDetalle from nine string fields. It then
     * attaches a new adapter to alertList and refreshes the update-date label. getString throws on
     * a missing field, and the catch then skips both the adapter and the label.
     */
    private void showAlerts() {
        if (session.getEmpresa() != "") {
            try {
                itemsArray = new JSONArray(session.getEmpresa());
                for (int i = 0; i < itemsArray.length(); i++) {
                    currentObject = itemsArray.getJSONObject(i);
                    alertItems.add(new AlertaDetalle(
                            currentObject.getString("Id"),
                            currentObject.getString("IdAviso"),
                            currentObject.getString("Empleado"),
                            currentObject.getString("Telefono"),
                            currentObject.getString("FechaInicial"),
                            currentObject.getString("FechaFinal"),
                            currentObject.getString("Cancelada"),
                            currentObject.getString("CentroDeCosto"),
                            currentObject.getString("Brigada")));
                }
                AlertaDetalleAdapter adapter = new AlertaDetalleAdapter(alertItems, this, this);
                alertList.setAdapter(adapter);
                TextView fechaActualizacion = findViewById(R.id.lblFechaActualizacion);
                fechaActualizacion.setText(formatter.getFechaActualizacion());
            } catch (JSONException ex) {
                Log.e(ex.getMessage(), "FillListView");
            }
        }
    }

    /**
     * Same session pattern as loadAlerts, with the Get_CentroDeCostoBrigada token. It runs from
     * onMapReady and each time the cisternas switch is turned on.
     */
    private void loadCisternas() {
        try {
            session.setFincaActual(formatter.getFechaActual());
            session.setEmpresa("");
            session.setTokenSesion("Get_CentroDeCostoBrigada");
            cisternaTask = new CisternaLoadTask();
            cisternaTask.execute();
        } catch (Exception ex) {
            Log.e(session.getUsuario(), "Error al GetCoordenadas");
        }
    }

    /**
     * Runs at the end of plotRoutes, so points of interest appear only after a route has been
     * drawn.
     */
    private void loadCoordinates() {
        try {
            session.setFincaActual(formatter.getFechaActual());
            session.setEmpresa("");
            session.setTokenSesion("Get_CoordenadasDeInteres");
            coordinatesTask = new CoordinatesLoadTask();
            coordinatesTask.execute();
        } catch (Exception ex) {
            Log.e(session.getUsuario(), "Error al GetCoordenadas");
        }
    }

    /**
     * Callers set layerType and firstLoad before this, because the task reads both fields in its
     * callbacks.
     */
    private void loadLotesKml() {
        try {
            kmlTask = new KmlLoadTask(getString(R.string.kml_url));
            kmlTask.execute();
        } catch (Exception ex) {
            Log.e(session.getUsuario(), "Error al Actualizar");
        }
    }

    private void loadRutasKml() {
        try {
            kmlTask = new KmlLoadTask(getString(R.string.kml_rutas));
            kmlTask.execute();
        } catch (Exception ex) {
            Log.e(session.getUsuario(), "Error al Actualizar");
        }
    }

    /**
     * User location is checked first, so with both ends missing only the location message is
     * shown. When both strings exist, the URL is built from them and fetched in
     * DirectionsFetchTask. The early return skips the toast.
     */
    private void requestRoute() {
        String str_note;
        if (userLatLngText.isEmpty()) {
            str_note = "No se Puede Obtener su Ubicacion!!";
        } else if (alertLatLngText.isEmpty()) {
            str_note = "No hay Reporte de Quema!!";
        } else {
            try {
                String url = session.buildDirectionsUrl(userLatLngText, alertLatLngText);
                directionsTask = new DirectionsFetchTask();
                directionsTask.execute(url);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("SendRequest", e.toString());
            }
            return;
        }
        Toast.makeText(this, str_note, Toast.LENGTH_SHORT).show();
    }

    /**
     * Needs fine or coarse permission; without either, nothing is tracked. It applies the last GPS
     * fix at once, then asks the network provider for updates every 15000 ms with no minimum
     * distance.
     */
    private void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            updateLocation(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 15000L, 0.0F, locationListener);
        }
    }

    /**
     * Runs once the map from getMapAsync is ready.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // Tracking starts only when both alert coordinates exist, because the first fix
        // immediately requests a route to them.
        if (!session.getCentroCosto().isEmpty() && !session.getZona().isEmpty()) {
            startLocationUpdates(); //Begin User Location Tracking
        }
        if (cisternasSwitch.isChecked()) {
            loadCisternas();
        }
        fechaActualizacionLabel.setText(formatter.getFechaCabecera());
        // setMyLocationEnabled needs location permission, so the gesture, toolbar and compass
        // controls and the hybrid map type are applied only inside this check.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            googleMap.getUiSettings().setAllGesturesEnabled(true);
            googleMap.getUiSettings().setMapToolbarEnabled(true);
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        }
    }

    /**
     * Draws each route as a blue geodesic polyline with an origin marker and an alert marker, then
     * starts the points-of-interest load. The time and distance labels are overwritten per route,
     * so the last route's values remain. A null list from a failed parse ends up in the catch, and
     * loadCoordinates is then skipped.
     */
    public void plotRoutes(List<Asignacion> routes) {
        // Fresh lists drop references to any earlier route objects; those objects are not removed
        // from the map here.
        routePolylines = new ArrayList<>();
        userMarkers = new ArrayList<>();
        fireMarkers = new ArrayList<>();
        try {
            for (Asignacion route : routes) {
                if (firstFinca) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(route.origen, 16.0F));
                    firstFinca = false;
                }
                ((TextView) findViewById(R.id.lblTiempo)).setText(route.cisterna.tiempo);
                ((TextView) findViewById(R.id.lblDistancia)).setText(route.brigada.distancia);
                userMarkers.add(googleMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN))
                        .title(session.getUltimoMensaje() + "-" + session.getTipoUsuario())
                        .position(route.origen)));
                fireMarkers.add(googleMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_fire))
                        .title("Alerta de Fuego")
                        .snippet("Finca: (Desconocida) \n Lote: (Desconocida)")
                        .position(alertLocation)));
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.geodesic(true);
                polylineOptions.color(Color.BLUE);
                polylineOptions.width(2.0F);

                // Adds the route's points in order; the polyline joins consecutive points.
                for (int index = 0; index < route.puntos.size(); index++) {
                    polylineOptions.add(route.puntos.get(index));
                }
                routePolylines.add(googleMap.addPolyline(polylineOptions));
            }
            loadCoordinates();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Finder Source ", ex.toString());
        }
    }

    /**
     * Binds views and switch listeners, reads the alert location and starts the first alert load.
     * The map itself arrives later in onMapReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.macty_map);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // The "Fecha" extra is shown only when the intent carries extras.
        if (getIntent().getExtras() != null) {
            ((TextView) findViewById(R.id.lblFecha)).setText(getIntent().getStringExtra("Fecha"));
        }
        fincasProgress = findViewById(R.id.pbarProgresoFincas);
        fincasLoadingPanel = findViewById(R.id.llCargaFincas);
        rutasProgress = findViewById(R.id.pbarProgresoRutas);
        rutasLoadingPanel = findViewById(R.id.llCargaRutas);
        drawerLayout = findViewById(R.id.drawer_layout);
        menuButton = findViewById(R.id.imgbtnMenu);
        filterButton = findViewById(R.id.imgbtnFiltroMap);
        fechaActualizacionLabel = findViewById(R.id.lblFechaActualizacion);

        // A drawer toggle with no overrides, registered below as the drawer listener.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

        };
        drawerLayout.setDrawerListener(drawerToggle);

        // Each time the left drawer opens, the alerts are reloaded.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                    loadAlerts();
                }
            }
        });
        panelLayout = findViewById(R.id.relative_layout);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDrawer();
            }
        });
        garitasSwitch = findViewById(R.id.swGaritas);
        // Shows or hides only the garita markers already loaded; it never triggers a reload.
        garitasSwitch.setOnCheckedChangeListener(
                new Switch.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (garitaMarkers != null) {
                                for (Marker marker : garitaMarkers) {
                                    marker.setVisible(true);
                                }
                            }
                        } else {
                            if (garitaMarkers != null) {
                                for (Marker marker : garitaMarkers) {
                                    marker.setVisible(false);
                                }
                            }
                        }
                    }
                });

        torresSwitch = findViewById(R.id.swTorres);
        // Same visibility-only toggle as the garitas switch, applied to tower markers.
        torresSwitch.setOnCheckedChangeListener(
                new Switch.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (towerMarkers != null) {
                                for (Marker marker : towerMarkers) {
                                    marker.setVisible(true);
                                }
                            }
                        } else {
                            if (towerMarkers != null) {
                                for (Marker marker : towerMarkers) {
                                    marker.setVisible(false);
                                }
                            }
                        }
                    }
                });
        rutaSugeridaSwitch = findViewById(R.id.swRutaSugerida);
        // Hides or shows route lines without redrawing them.
        rutaSugeridaSwitch.setOnCheckedChangeListener(
                new Switch.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (routePolylines != null) {
                                for (Polyline polyline : routePolylines) {
                                    polyline.setVisible(true);
                                }
                            }
                        } else {
                            if (routePolylines != null) {
                                for (Polyline polyline : routePolylines) {
                                    polyline.setVisible(false);
                                }
                            }
                        }
                    }
                });
        rutaInternaSwitch = findViewById(R.id.swRutaInterna);
        // Sets layerType to 1 and firstLoad from the switch before loading, so the task adds the
        // routes KML when turned on and removes the current layer when turned off. It then closes
        // the filter drawer.
        rutaInternaSwitch.setOnCheckedChangeListener(
                new Switch.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        layerType = 1;
                        firstLoad = isChecked;
                        loadRutasKml();
                        toggleDrawer();
                    }
                });
        verLotesSwitch = findViewById(R.id.swVerLotes);
        // Same as the internal-route switch, but with layerType 2 and the lotes KML URL. Only one
        // kmlLayer is tracked, so turning either switch off removes whichever layer was loaded
        // last.
        verLotesSwitch.setOnCheckedChangeListener(
                new Switch.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        layerType = 2;
                        firstLoad = isChecked;
                        loadLotesKml();
                        toggleDrawer();
                    }
                });
        cisternasSwitch = findViewById(R.id.swCisternas);
        cisternasSwitch.setOnCheckedChangeListener(
                new Switch.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Turning on shows existing markers and then reloads; the reload removes
                        // and redraws them. Turning off only hides them.
                        if (isChecked) {
                            if (cisternaMarkers != null) {

                                for (Marker marker : cisternaMarkers) {
                                    marker.setVisible(true);
                                }
                            }
                            loadCisternas();
                        } else {
                            if (cisternaMarkers != null) {
                                for (Marker marker : cisternaMarkers) {
                                    marker.setVisible(false);
                                }
                            }
                        }
                    }
                });
        // Alert coordinates come from the session's centroCosto as latitude and zona as longitude.
        // A value that is not a number throws NumberFormatException here.
        if (!session.getCentroCosto().isEmpty() && !session.getZona().isEmpty()) {
            alertLocation = new LatLng(Double.parseDouble(session.getCentroCosto()), Double.parseDouble(session.getZona()));
            alertLatLngText = alertLocation.latitude + "," + alertLocation.longitude;
        }
        alertList = findViewById(R.id.grdAlertaDetalle);
        idAvisoLabel = findViewById(R.id.lblIdAviso);
        idAvisoLabel.setText(session.getDireccion());
        // Vertical list of alert details, filled by showAlerts.
        alertList.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        alertList.setLayoutManager(mLayoutManager);

        // First alert load; the result fills the drawer list even before the drawer is opened.
        loadAlerts();
    }

    /**
     * Stops location updates and cancels every task still referenced, so their onPostExecute steps
     * do not touch the map after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationListener);
        if (directionsTask != null) {
            directionsTask.cancel(true);
        }
        if (routeTask != null) {
            routeTask.cancel(true);
        }
        if (coordinatesTask != null) {
            coordinatesTask.cancel(true);
        }
        if (alertTask != null) {
            alertTask.cancel(true);
        }
        if (kmlTask != null) {
            kmlTask.cancel(true);
        }
        if (cisternaTask != null) {

            cisternaTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Back finishes the activity before the event is passed to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When Telefono and UltimoMensaje are both empty, the user is sent to MactyLogin.
     * finish() keeps this screen off the back stack.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (session.getTelefono().isEmpty() && session.getUltimoMensaje().isEmpty()) {
            Intent registerScreen = new Intent(MactyMap.this, MactyLogin.class);
            startActivity(registerScreen);
            finish();
        }
    }

    /**
     * Parses the directions JSON into Asignacion routes off the main thread. On any exception it
     * logs and returns null. onPostExecute runs on the main thread and hands the result to
     * plotRoutes.
     */
    private class RouteParseTask extends AsyncTask<String, Intent, List<Asignacion>> {

        @Override
        protected List<Asignacion> doInBackground(String... jsonData) {
            List<Asignacion> routes = null;
            try {
                JSONObject jObject = new JSONObject(jsonData[0]);
                Log.d("ParserTask", jsonData[0]);
                RouteParser parser = new RouteParser();
                Log.d("ParserTask", parser.toString());
                routes = parser.parseRoutes(jObject);
                Log.d("ParserTask", "Executing routes");
                Log.d("ParserTask", routes.toString());
            } catch (Exception e) {
                Log.d("ParserTask", e.toString());
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<Asignacion> routes) {
            plotRoutes(routes);
            super.onPostExecute(routes);
        }
    }

    /**
     * First step of the route chain: it downloads the directions response, then starts
     * RouteParseTask with the text.
     */
    private class DirectionsFetchTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                data = fetchUrl(url[0]);
                Log.d("Background Task data", data);

            } catch (
                    Exception e) {
                Log.e("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A failed download yields "", which makes RouteParseTask's JSONObject constructor
                // throw and pass null on to plotRoutes.
                routeTask = new RouteParseTask();
                routeTask.execute(result);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Error en fetchURL", e.toString());
            }
        }
    }

    /**
     * Sends the alert-detail request with the session's phone, user name, address and date. On
     * return, showAlerts parses the response left in the session.
     */
    private class AlertLoadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... arg0) {
            try {
                webService.sendAlertDetail(
                        session.getTelefono(),
                        session.getNombreUsuario(),
                        session.getDireccion(),
                        session.getFincaActual());
            } catch (Exception ex) {
                Log.e("doInBackground", ex.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showAlerts();
        }
    }

    /**
     * Sends the cisterna request with fixed argument values besides the session ones. Back on the
     * main thread, it clears the old cisterna markers and draws the new set.
     */
    private class CisternaLoadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... arg0) {
            Log.i(session.getUsuario(), "doInBackground");
            try {
                webService.sendCoordinates(
                        session.getTelefono(),
                        session.getNombreUsuario(),
                        "0.0",
                        "0.0",
                        "1",
                        session.getFincaActual());
            } catch (
                    Exception ex) {
                Log.e(ex.getMessage(), "doInBackground");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Removing the old markers first keeps repeated loads from stacking duplicate
                // markers on the map.
                if (cisternaMarkers != null) {
                    for (Marker marker : cisternaMarkers) {
                        marker.remove();
                    }
                }
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            loadFincaMarkers();
        }

    }

    /**
     * Sends the points-of-interest request, then draws the results with loadTowerMarkers on the
     * main thread.
     */
    private class CoordinatesLoadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... arg0) {
            Log.i(session.getUsuario(), "doInBackground");
            try {
                webService.sendPointsOfInterest(
                        session.getTelefono(),
                        session.getNombreUsuario(),
                        session.getFincaActual());
            } catch (
                    Exception ex) {
                Log.e(ex.getMessage(), "doInBackground");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            loadTowerMarkers();
        }

    }

    /**
     * Downloads a KML file and adds it as the single kmlLayer, or removes that layer when
     * firstLoad is false. A loading panel shows meanwhile, and a toast confirms the result.
     */
    private class KmlLoadTask extends AsyncTask<String, Void, byte[]> {
        private final String kmlUrl;

        public KmlLoadTask(String kmlUrl) {
            this.kmlUrl = kmlUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i("preExec:", "onPreExecute");
            // layerType picks which loading panel to show; any other value shows none.
            if (layerType == 1) {
                rutasLoadingPanel.setVisibility(View.VISIBLE);
                rutasProgress.setIndeterminate(true);
            } else if (layerType == 2) {
                fincasLoadingPanel.setVisibility(View.VISIBLE);
                fincasProgress.setIndeterminate(true);
            }
        }

        @Override
        protected byte[] doInBackground(String... params) {
            // When firstLoad is false nothing is downloaded, and null reaches onPostExecute, which
            // only removes the layer.
            if (firstLoad) {
                try (InputStream stream = new URL(kmlUrl).openStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Copies the stream in 16 KB chunks until read returns -1 at the end of the
                    // stream.
                    byte[] buffer = new byte[16384];
                    int amountRead;
                    while ((amountRead = stream.read(buffer, 0, buffer.length)) != -1) {
                        bytes.write(buffer, 0, amountRead);
                    }
                    bytes.flush();
                    return bytes.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... value) {
            super.onProgressUpdate(value);
            Log.i("progres:", "onProgressUpdate");
        }

        @Override
        protected void onPostExecute(byte[] byteArray) {
            try {
                // The downloaded bytes are parsed into a new KmlLayer that replaces the kmlLayer
                // reference; an earlier layer is not removed first.
                if (firstLoad) {
                    kmlLayer = new KmlLayer(googleMap, new ByteArrayInputStream(byteArray), getApplicationContext());
                    kmlLayer.addLayerToMap();
                } else {
                    // With no layer loaded, this branch does nothing and the panel is still hidden
                    // below.
                    if (kmlLayer != null) {
                        kmlLayer.removeLayerFromMap();
                        kmlLayer = null;
                        firstLoad = false;
                    }
                }
                Toast toast;
                // Hides the panel that onPreExecute showed and confirms with a centered toast; for
                // any other layerType it returns without a toast.
                if (layerType == 1) {
                    rutasLoadingPanel.setVisibility(View.GONE);
                    rutasProgress.setIndeterminate(false);
                    toast = Toast.makeText(MactyMap.this, "Se Cargaron las Rutas Correctamente.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                } else if (layerType == 2) {
                    fincasLoadingPanel.setVisibility(View.GONE);
                    fincasProgress.setIndeterminate(false);
                    toast = Toast.makeText(MactyMap.this, "Se Cargo la Finca Correctamente.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                } else {
                    return;
                }
                toast.show();
            } catch (XmlPullParserException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
