/*
 * Runs the alerts inbox shown after login, sharing the AppConfig session with the login screen.
 * onResume requests storage and location permissions until one is refused, then either sends the
 * user back to MactyLogin or refreshes the drawer header and loads alerts. AlertLoadTask calls
 * ApiClient.sendBurnAlert, and showAlerts parses the session's empresa value as a JSON array of
 * alerts into alertItems for the RecyclerView adapter. Row actions reach onAction: open the map or
 * the detail screen, confirm the alert, or ask for observations and annul it. AlertStatusTask
 * sends the status code held in the action field and then reloads the list.
 */
package com.ralviria.fincasmovil;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.fincasmovil.api.ApiClient;
import com.ralviria.fincasmovil.api.AppConfig;
import com.ralviria.fincasmovil.api.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MactyPrincipal extends AppCompatActivity implements AlertaListAdapter.AlertaActionListener, NavigationView.OnNavigationItemSelectedListener {

    AlertLoadTask alertLoadTask;
    AlertStatusTask alertStatusTask;
    AppConfig session = AppConfig.getInstance();
    Utils appHelper = new Utils();
    ApiClient apiClient = new ApiClient();
    /**
     * Positions here match adapter positions; onAction indexes this list with the position it
     * receives.
     */
    ArrayList<Alert> alertItems = new ArrayList<>();

    RecyclerView alertList;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    Toolbar toolbar;
    NavigationView navView;
    View navHeader;
    SharedPreferences loginPrefs;
    SwipeRefreshLayout swipeRefresh;

    Intent intent;
    Toast toast;
    JSONObject alertJson;
    JSONArray alertsJson;
    /**
     * Status code, "2" for confirm or "6" for annul, set before sendAlertStatus and read by
     * AlertStatusTask in both doInBackground and onPostExecute.
     */
    private String action;
    /**
     * Sticky: once any permission result is not granted it stays true, and onResume stops asking.
     */
    private boolean permissionDenied;

    /**
     * Shares the getUrlApk text through a chooser titled with getNombreApk.
     */
    private void shareApp() {
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, session.getUrlApk());
        startActivity(Intent.createChooser(intent, "Compartir " + session.getNombreApk()));
    }

    private void openDownloadLink() {
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(session.getUrlApk()));
        startActivity(intent);
    }

    private void showObservationDialog() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(MactyPrincipal.this);
        builderSingle.setCancelable(false);

        View customContainer = (getLayoutInflater()).inflate(R.layout.macty_observaciones, null);

        final EditText observacionesInput = (EditText) customContainer.findViewById(R.id.txtObservaciones);
        final TextInputLayout observacionesLayout = (TextInputLayout) customContainer.findViewById(R.id.txtilObservaciones);

        builderSingle.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On empty input the error is set and showObservationRequired is shown, whose OK
                // button opens this dialog again.
                if (observacionesInput.getText().length() == 0 || observacionesInput.getText().toString() == "") {
                    observacionesLayout.setError("No a Ingresado Observaciones");
                    showObservationRequired();
                } else {
                    observacionesLayout.setError("");
                    // The observation text is kept through setIdUsuario, which AlertStatusTask
                    // sends as its fifth argument.
                    session.setIdUsuario(observacionesInput.getText().toString());
                    // "6" selects the annul toast in AlertStatusTask.onPostExecute.
                    action = "6";
                    sendAlertStatus();
                    Toast.makeText(MactyPrincipal.this, session.getDireccion() + "\n" + session.getIdUsuario(), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });

        builderSingle.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setView(customContainer);
        builderSingle.show();

    }

    private void loadAlerts() {
        try {
            session.setFincaActual(appHelper.getFincaActual());
            // Blanks the value showAlerts later parses as the alert list before the request
            // starts.
            session.setEmpresa("");

            session.setTokenSesion("Get_AlertaDeQuemas");
            alertLoadTask = new AlertLoadTask();
            // No arguments are passed; the task reads the session fields directly.
            alertLoadTask.execute();
        } catch (Exception ex) {
            // Failures are only logged; no dialog or toast is shown.
            Log.e(session.getUsuario(), "Error al Actualizar");

        }
    }

    private void sendAlertStatus() {
        try {
            session.setFincaActual(appHelper.getFincaActual());
            session.setEmpresa("");

            // Same preparation as loadAlerts, but with the status operation name.
            session.setTokenSesion("Set_AlertaDeQuemaEstado");
            alertStatusTask = new AlertStatusTask();
            alertStatusTask.execute();
        } catch (Exception ex) {
            Log.e(session.getUsuario(), "Error al Actualizar");

        }
    }

    private void logout() {
        try {
            SharedPreferences.Editor editarPreferencias = loginPrefs.edit();
            editarPreferencias.putString("usuarioLogin", "");
            editarPreferencias.putString("contraseniaLogin", "");
            editarPreferencias.putString("nombreusuario", "");
            editarPreferencias.putString("descripcionUsuario", "");
            // With "recordar" false, MactyLogin's onCreate makes no automatic login after signing
            // out.
            editarPreferencias.putBoolean("recordar", false);
            editarPreferencias.commit();

            intent = new Intent().setClass(this, MactyLogin.class);
            startActivity(intent);
            finish();

        } catch (Exception ex) {
            Log.e("Error al grabar ", ex.toString());
        }
    }

    /**
     * Parses only when the session's empresa value differs from ""; the refresh spinner is stopped
     * either way.
     */
    private void showAlerts() {
        if (session.getEmpresa() != "") {
            try {
                alertsJson = new JSONArray(session.getEmpresa());
                alertItems.clear();

                // Each object must carry all nine keys; for example, a two-object array gives two
                // Alert rows at positions 0 and 1, while a missing key throws and skips rebinding
                // the adapter.
                for (int i = 0; i < alertsJson.length(); i++) {
                    alertJson = alertsJson.getJSONObject(i);

                    alertItems.add(new Alert(
                            alertJson.getString("IdAviso"),
                            alertJson.getString("Latitud"),
                            alertJson.getString("Longitud"),
                            alertJson.getString("Fecha"),
                            alertJson.getString("Estado"),
                            alertJson.getString("Asignada"),
                            alertJson.getString("IdRadar"),
                            alertJson.getString("Finca"),
                            alertJson.getString("Lote")));
                }

                // The adapter gets this activity as its action listener, so row taps come back to
                // onAction.
                AlertaListAdapter adapter = new AlertaListAdapter(alertItems, MactyPrincipal.this, this);
                alertList.setAdapter(adapter);

                ((TextView) findViewById(R.id.lblFechaActualizacion)).setText(appHelper.getUpdateDate());
            } catch (JSONException ex) {
                Log.e(ex.getMessage(), "FillListView");
            }
        }
        // Stops the pull-to-refresh spinner whether the list was parsed, empty or failed.
        swipeRefresh.setRefreshing(false);
    }

    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Bandeja de Alertas");
        setSupportActionBar(toolbar);
        alertList = (RecyclerView) findViewById(R.id.grdAlertas);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (NavigationView) findViewById(R.id.nav_view);
        // Same "LogIn_Campo" file MactyLogin uses, so logout changes what the login screen reads.
        loginPrefs = getSharedPreferences("LogIn_Campo", Context.MODE_PRIVATE);

        alertList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        alertList.setLayoutManager(llm);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAlerts();
            }
        });

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
        };

        drawerLayout.setDrawerListener(drawerToggle);
        navView.setNavigationItemSelectedListener(this);

        // getCargo holds the "idRol" read at login; only the value "43" enables the grpGPS menu
        // group.
        if (session.getCargo().equals("43")) {
            navView.getMenu().setGroupEnabled(R.id.grpGPS, true);
        } else {
            navView.getMenu().setGroupEnabled(R.id.grpGPS, false);
        }
    }

    /**
     * Request codes 1 (location) and 2 (storage) must match the cases in
     * onRequestPermissionsResult.
     */
    private void requestPermissions() {
        int permissionCheckStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheckGPS = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissionCheckStorage != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }

        if (permissionCheckGPS != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }

        // Any permission not granted is requested here, whatever the rationale check above
        // returned.
        if (permissionCheckGPS == PackageManager.PERMISSION_DENIED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }

        if (permissionCheckStorage == PackageManager.PERMISSION_DENIED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }

    }

    /**
     * Non-cancelable prompt whose only button reopens the observation dialog.
     */
    private void showObservationRequired() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(MactyPrincipal.this);
        dlgAlert.setTitle("Mensaje del Sistema");
        dlgAlert.setMessage("Ingrese las Observaciones de la Falsa Alarma.");
        dlgAlert.setCancelable(false);
        dlgAlert.setPositiveButton("Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showObservationDialog();
                        dialog.dismiss();
                    }
                });
        dlgAlert.show();
    }

    @Override
    public void onAction(AlertaListAdapter.AlertaViewHolder holder, int action, int position) {
        // Selected alert's values are copied into the session before any case runs, for use by the
        // next screen or by AlertStatusTask.
        session.setCentroCosto(alertItems.get(position).getCentroCosto());
        session.setZona(alertItems.get(position).getZona());
        // Cleared so a confirm (case 3) sends an empty observation.
        session.setIdUsuario("");

        // Codes come from the adapter: 1 map, 2 detail, 3 confirm directly, 4 annul after the
        // observation dialog; any other code only updates the session.
        switch (action) {
            case 1:
                session.setDireccion(alertItems.get(position).getDireccion());
                intent = new Intent().setClass(MactyPrincipal.this, MactyMap.class);
                // The map screen gets the date as shown in the row's fechaView.
                intent.putExtra("Fecha", holder.fechaView.getText().toString());
                startActivity(intent);
                break;
            case 2:
                session.setDireccion(alertItems.get(position).getDireccion());
                intent = new Intent().setClass(MactyPrincipal.this, MactyAlertaQuemaDetalle.class);
                startActivity(intent);
                break;
            case 3:
                session.setDireccion(alertItems.get(position).getDireccion());
                this.action = "2";
                sendAlertStatus();
                break;
            case 4:
                session.setDireccion(alertItems.get(position).getDireccion());
                showObservationDialog();
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Every branch closes the drawer and reports the item as handled.
        final int id = menuItem.getItemId();
        switch (id) {
            case R.id.cerrarSesion:
                Toast.makeText(MactyPrincipal.this, "Cerrando Sesion, Hasta Pronto.", Toast.LENGTH_SHORT).show();

                logout();
                break;
            case R.id.mnu_bandeja_alerta:
                loadAlerts();
                break;
            case R.id.mnu_notificacion_alerta:
                intent = new Intent().setClass(MactyPrincipal.this, MactySendAlerta.class);
                startActivity(intent);
                break;
            case R.id.mnu_compartir_api:
                shareApp();
                break;
            case R.id.mnu_descargar_api:
                openDownloadLink();
                break;
            case R.id.mnu_gpsbrigada:
                intent = new Intent().setClass(MactyPrincipal.this, MactyGPS.class);
                startActivity(intent);
                break;
        }
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    public void updateNavHeader() {
        // Only the first header view is used; getRol here holds the "Iniciales" value and
        // getNombre the "Nombre" value read at login.
        navHeader = navView.getHeaderView(0);

        ((TextView) navHeader.findViewById(R.id.lblUsuario)).setText(session.getNombre());
        ((TextView) navHeader.findViewById(R.id.lblInicialesMenu)).setText(session.getRol());
        ((TextView) navHeader.findViewById(R.id.lblVersion)).setText(appHelper.getVersion(this));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; onKeyDown finishes the activity only when the drawer
        // is closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The drawer toggle must see configuration changes to keep its icon state.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.macty_principal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels running requests so their callbacks don't touch the views of a destroyed
        // activity.
        if (alertLoadTask != null) {
            alertLoadTask.cancel(true);
        }
        if (alertStatusTask != null) {
            alertStatusTask.cancel(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !drawerLayout.isDrawerOpen(Gravity.START)) {

            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) //Return true if item handled
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle icon with the drawer after the activity state is restored.
        drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request asks for a single permission, so only grantResults[0] is checked; an empty
        // result, as when the request is interrupted, changes nothing.
        switch (requestCode) {
            case 1:

                if (grantResults.length > 0) {

                    int grantResult = grantResults[0];
                    permissionDenied |= grantResult != PackageManager.PERMISSION_GRANTED;
                }
                return;
            case 2:

                if (grantResults.length > 0) {

                    int grantResult = grantResults[0];
                    permissionDenied |= grantResult != PackageManager.PERMISSION_GRANTED;
                }
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!permissionDenied) {
            requestPermissions();
        }

        // With both values empty there is no logged-in session, so the login screen opens and this
        // one finishes.
        if (session.getTelefono().isEmpty() && session.getUltimoMensaje().isEmpty()) {
            startActivity(new Intent(this, MactyLogin.class));
            finish();
        } else {
            updateNavHeader();
            loadAlerts();

        }
    }

    /**
     * Returns nothing; showAlerts reads the reply from the session instead of from the task
     * result.
     */
    private class AlertLoadTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // Exceptions are logged and onPostExecute still runs showAlerts.
                apiClient.sendBurnAlert(session.getTelefono(), session.getNombreUsuario(), session.getFincaActual());
            } catch (Exception ex) {
                Log.e("doInBackground", ex.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void nadita) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showAlerts();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(MactyPrincipal.this, "Consultando...", "Espere....", true, false);
        }
    }

    private class AlertStatusTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // Sends the status code from the action field and the observation held in
                // getIdUsuario, with other values from the session.
                apiClient.sendAlertStatus(session.getUltimoMensaje(), session.getPlanta(), session.getDireccion(), action, session.getIdUsuario(), session.getFincaActual());
            } catch (Exception ex) {
                Log.e("doInBackground", ex.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void nadita) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Without a reply from the service nothing was confirmed or annulled.
                if (!session.getEmpresa().isEmpty() && action.equals("2")) {
                    toast = Toast.makeText(MactyPrincipal.this, "Se Confirmo la Alerta Exitosamente", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } else if (!session.getEmpresa().isEmpty() && action.equals("6")) {
                    toast = Toast.makeText(MactyPrincipal.this, "Se Anulo la Alerta Exitosamente", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
                // Waits 500 ms on the UI thread, then reloads the list; an InterruptedException
                // skips the reload.
                Thread.sleep(500);
                loadAlerts();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(MactyPrincipal.this, "Consultando...", "Espere....", true, false);
        }
    }
}
