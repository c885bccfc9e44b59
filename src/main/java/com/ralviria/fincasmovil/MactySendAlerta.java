/*
 * Lets the user report a burn alert for a finca and lote at the device's current position.
 * onCreate builds a GoogleApiClient for the fused location provider and offers the location
 * settings when GPS is off. Once the client connects, onConnected shows the last known position
 * and starts periodic updates, and onLocationChanged writes each fix into the latitude and
 * longitude labels. The send button reads those labels back, so an alert is sent only after a
 * position has been shown. Sending writes request values into the AppConfig session, runs
 * SendAlertTask off the main thread, and onAlertSent reports the outcome from the session
 * afterwards.
 */
package com.ralviria.fincasmovil;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.ralviria.fincasmovil.api.ApiClient;
import com.ralviria.fincasmovil.api.AppConfig;
import com.ralviria.fincasmovil.api.Utils;

public class MactySendAlerta extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    AppConfig session = AppConfig.getInstance();
    Utils utils = new Utils();
    EditText fincaInput;
    EditText loteInput;
    Button btnAlerta;
    ApiClient webService = new ApiClient();
    SendAlertTask sendTask;
    TextView latitudView;
    TextView longitudView;
    /**
     * finca, lote, latitud and longitud are copied from the screen by sendAlert on the main thread
     * and then read by SendAlertTask on its worker thread.
     */
    String finca;
    String lote;
    String latitud = "";
    String longitud ="";
    private LocationManager locationManager;
    private Location location;
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private boolean permissionDenied;
    /**
     * The last prompt built by showGpsDisabledDialog, kept so onDestroy can dismiss it.
     */
    AlertDialog dialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.macty_send_alerta);
        setTitle("Enviar Alerta De Quema");

        fincaInput = (EditText) findViewById(R.id.txtFincaReporte);
        loteInput = (EditText) findViewById(R.id.txtLoteReporte);

        btnAlerta = (Button) findViewById(R.id.btnAlertaQuema);

        latitudView = (TextView) findViewById(R.id.lblLatitud);
        longitudView = (TextView) findViewById(R.id.lblLongitud);

        btnAlerta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAlert();
            }
        });


        // initLocationServices must run first because it assigns locationManager, which the GPS
        // check on the next line reads.
        initLocationServices();
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            //Mostrar di\u00e1logo si el GPS no est\u00e1 activo
            showGpsDisabledDialog();
        }
    }
    private void fetchLastLocation(){
        if (this.hasLocationPermission()) {
            //if there is permission get the last location
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // getLastLocation can return null when the provider has no fix yet; refreshLocation
            // then leaves the labels unchanged.
            this.location = LocationServices.FusedLocationApi.getLastLocation(this.apiClient);
        }else{
            //If there is no permission ask for it
            this.requestLocationPermission();
        }
    }



    private void onAlertSent() {
     // sendAlertToServer blanks the session's empresa before each request, so the success toast,
     // the updated time label and the cleared inputs depend on the empresa value found in the
     // session once the task has ended.
     if(session.getEmpresa() != ""){
          Toast toast = Toast.makeText(this, "Alerta Envia Exitosamente!!!!", Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
          toast.show();
          TextView txtFecha = (TextView) findViewById(R.id.lblFechaActualizacion);
          txtFecha.setText(utils.getFechaActual());
          clearFields();
      }
    }

    private void initLocationServices(){
        if(this.apiClient == null){
            // Built only once per activity; enableAutoManage ties the client's connection to this
            // activity's lifecycle and sends unresolved connection failures to onConnectionFailed.
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API);
            builder.enableAutoManage(this, this);
            this.apiClient = builder.build();
        }

        //locationRequest
        final LocationRequest locationRequest = new LocationRequest();
        // Asks for a fix every 1000 ms, accepts them as often as every 500 ms, at high accuracy;
        // startLocationUpdates uses this request.
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(500);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        this.locationRequest = locationRequest;

        // Used only to ask whether the GPS provider is enabled; positions themselves come from the
        // fused provider.
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Coordinates are written with String.valueOf, e.g. 10.5 becomes "10.5". A null location
     * writes the "(Desconocida)" marker, which sendAlert refuses, and opens the GPS prompt.
     */
    private void showLocation(final Location location) {
        if (location != null) {
            this.latitudView.setText(String.valueOf(location.getLatitude()));
            this.longitudView.setText(String.valueOf(location.getLongitude()));
        } else {
            this.latitudView.setText("(Desconocida)");
            this.longitudView.setText("(Desconocida)");

            this.showGpsDisabledDialog();
        }
    }

    private void clearFields() {
        this.fincaInput.setText("");
        this.loteInput.setText("");
    }

    /**
     * Uses request code 101, which onRequestPermissionsResult matches. Each opening of the screen
     * asks until the user denies it there.
     */
    private void requestLocationPermission() {
        if (!permissionDenied) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},101);
        }
    }
    private void refreshLocation(){
        this.fetchLastLocation();
        if (location != null) {
            this.showLocation(location);
        }
    }

    private void sendAlert(){
        finca = fincaInput.getText().toString();
        lote = loteInput.getText().toString();
        latitud = latitudView.getText().toString();
        longitud = longitudView.getText().toString();

        // An empty label or one still showing "(Desconocida)" means there is no fix, so nothing is
        // sent; any other text is sent as it stands.
        if(!latitud.isEmpty()&& !latitud.equals("(Desconocida)")){
            sendAlertToServer();
        }else{
            Toast.makeText(this, "No se Puede Obtener su Ubicacion", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendAlertToServer(){
        try{
          // utils.getFechaHora() is stored as the session's fincaActual, which doInBackground
          // passes as the last argument of sendRadarAlert. empresa is cleared before the task
          // starts, and onAlertSent checks it afterwards.
          session.setFincaActual(utils.getFechaHora());
          session.setEmpresa("");
          session.setTokenSesion("Set_AlertaDeQuema");
          // A new task is built on each send because an AsyncTask can be executed only once; the
          // field lets onDestroy cancel the latest one.
          sendTask = new SendAlertTask();
          sendTask.execute();
        }catch (Exception e){
          Log.e(session.getUsuario(), "Error al Actualizar");
        }
    }


    private class SendAlertTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable, so the form is blocked until onPostExecute
            // dismisses the dialog.
            progressDialog = ProgressDialog.show(MactySendAlerta.this, "Consultando...", "Espere....", true, false);
        }

        @Override
        protected Void doInBackground(String... strings) {
            try{
                // Runs on a worker thread with the field values that sendAlert copied before
                // execute.
                webService.sendRadarAlert(session.getTelefono(),session.getNombreUsuario(), latitud,longitud,"0",finca, lote, session.getFincaActual());
            }catch(Exception ex){
                // Errors are only logged; onAlertSent shows success only when the service replied.
                Log.e("doInBackground", ex.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread, so onAlertSent can touch views and show its
            // toast.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            onAlertSent();
            super.onPostExecute(aVoid);
        }
    }

    private void startLocationUpdates(){
        if (this.hasLocationPermission()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Fixes arrive through this activity's onLocationChanged until onPause removes the
            // subscription.
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }else{
            this.requestLocationPermission();
        }
    }

    private void showGpsDisabledDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(MactySendAlerta.this);
        // Not cancelable, so the user must choose Si or No; Si opens the system location settings
        // screen.
        builder.setCancelable(false);
        builder.setTitle("Mi Ubicacion");
        builder.setMessage("El sistema GPS esta desactivado, \u00bfDesea activarlo?");
        builder.setPositiveButton("Si",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                MactySendAlerta.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                dialog.dismiss();//Cerrar dialog
            }
        });
        builder.setNegativeButton("No",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.dismiss();//Cerrar dialog
            }
        });

        this.dialog = builder.create();
        dialog.show();
    }

    protected void stopLocationUpdates(){
        LocationServices.FusedLocationApi.removeLocationUpdates(this.apiClient, this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 101:
                Log.e("ReSultCode",String.valueOf(resultCode));
                Log.e("ReSultCode",String.valueOf(Activity.RESULT_OK));
                Log.e("ReSultCode",String.valueOf(Activity.RESULT_CANCELED));
                // Only RESULT_OK reads the location again; a cancel is just logged.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.d("RESOK", "El usuario permiti\u00f3 el cambio de ajustes de ubicaci\u00f3n.");
                        this.refreshLocation();
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.d("RESCAN", "El usuario no permiti\u00f3 el cambio de ajustes de ubicaci\u00f3n");
                        break;
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK: // Cuando se presiona el boton BACK del emulador o aparato.
                // finish() is called, and the key event still goes on to the superclass.
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(sendTask != null){
            // cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute, so
            // onAlertSent never runs on a destroyed activity.
            sendTask.cancel(true);
        }
        if(dialog!=null) dialog.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.apiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.apiClient.disconnect();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Updates start here only if the client is already connected; otherwise onConnected starts
        // them when the connection completes.
        if (apiClient.isConnected()) {
            this.startLocationUpdates();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //Detener actualizaciones de ubicaci\u00f3n si el cliente se ha conectado
        if (apiClient.isConnected()) {
            this.stopLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // Only one permission was requested, so exactly one granted result is needed. An
                // empty result, as when the prompt is dismissed, counts as a denial.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.refreshLocation();
                } else {
                    permissionDenied = true;
                    Toast.makeText(this, "Permiso Denegado", Toast.LENGTH_SHORT).show();
                    Log.e("android-localizacion", "Permiso Denegado");
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        Log.d("LocChang", String.format("Nueva ubicaci\u00f3n: (%s, %s)", location.getLatitude(), location.getLongitude()));
        // Each fix replaces the stored location and rewrites both labels, which are the values
        // sendAlert later sends.
        this.location = location;
        this.showLocation(this.location);//Mostrar ubicaci\u00f3n en la pantalla
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Shows the last known position at once, then subscribes for new fixes.
        this.refreshLocation();
        this.startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e("android-localizacion", "Error grave al conectar con Google Play Services");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A connection failure only leads to the GPS prompt when the GPS provider is off;
        // otherwise nothing happens.
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            //Mostrar di\u00e1logo si el GPS no est\u00e1 activo
            showGpsDisabledDialog();
        }
    }

}
