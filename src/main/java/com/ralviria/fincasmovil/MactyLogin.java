/*
 * Runs the login screen, keeping its state in the shared AppConfig session and two
 * SharedPreferences files. startLogin copies the form into the session and runs LoginTask, which
 * calls ApiClient.requestLogin off the UI thread. LoginTask then fills the session from the first
 * object of the JSON array reply, saves or clears the remembered login, and loads the device-token
 * preferences. If the stored "grabar" flag is set, TokenTask registers the device and
 * onLoginResponse opens MactyPrincipal; otherwise MactyPrincipal opens directly. On start, a
 * remembered login refills the form and logs in without a tap.
 */
package com.ralviria.fincasmovil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralviria.fincasmovil.api.ApiClient;
import com.ralviria.fincasmovil.api.AppConfig;
import com.ralviria.fincasmovil.api.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MactyLogin extends AppCompatActivity {

    /**
     * Opened in initPreferences under "LogIn_Campo" and holds the remembered user fields;
     * tokenPrefs holds the device token, device id and the "grabar" registration flag.
     */
    SharedPreferences loginPrefs;
    SharedPreferences tokenPrefs;
    Intent intent;

    //Valores de Respuesta del Web Service
    JSONObject userJson;
    /**
     * Reply of the last login or token call; only element 0 is ever read.
     */
    JSONArray loginResponse;

    LoginTask loginTask;
    TokenTask tokenTask;

    /**
     * Shared session object; MactyPrincipal reads the same instance, so the fields set here carry
     * over to it.
     */
    AppConfig session = AppConfig.getInstance();
    Utils appHelper = new Utils();
    ApiClient apiClient = new ApiClient();

    private void onLoginResponse(String response) {
        if (response != "") {
            try {
                loginResponse = new JSONArray(response);
                userJson = loginResponse.getJSONObject(0);

                // The read value is discarded, but getString throws JSONException when the first
                // object has no "Exito" key, so the flag is cleared and the main screen opened
                // only for a reply carrying it; otherwise the exception message is shown.
                userJson.getString("Exito");
                SharedPreferences.Editor editarPreferencias = tokenPrefs.edit();
                // Clearing "grabar" makes the next loadTokenPrefs read false, so later logins go
                // straight to the main screen instead of registering the device again.
                editarPreferencias.putBoolean("grabar", false);
                editarPreferencias.commit();
                openMainScreen();
            } catch (JSONException ex) {
                ex.printStackTrace();
                appHelper.buildMessage(ex.getMessage(), this).show();
            }
        }
    }

    /**
     * Reads the views, not the stored preferences, so onCreate must fill the form before an
     * automatic login.
     */
    private void startLogin() {
        session.setTelefono(((EditText) findViewById(R.id.txtEmpleado)).getText().toString());
        session.setNombreUsuario(((EditText) findViewById(R.id.txtContraseña)).getText().toString());
        session.setFincaActual(appHelper.getFincaActual());
        // The checkbox decides whether LoginTask saves the user fields or clears "recordar".
        session.setSesionActiva(((CheckBox) findViewById(R.id.chkRecordar)).isChecked());
        // requestToken overwrites this value with "Set_EmpleadoTokenApi" before the token call.
        session.setTokenSesion("LogIn_Campo");

        loginTask = new LoginTask();
        // The three values arrive in LoginTask.doInBackground as strings[0], strings[1] and
        // strings[2].
        loginTask.execute(session.getTelefono(), session.getNombreUsuario(), session.getFincaActual());
    }

    private void openMainScreen() {
        intent = new Intent().setClass(this, MactyPrincipal.class);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so Back from the main screen
        // does not return here.
        finish();
    }

    private void bindLoginButton() {
        ((Button) findViewById(R.id.btnIngreso)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin();
            }
        });
    }

    private void autoLogin() {
        startLogin();
    }

    private void initPreferences() {
        loginPrefs = getSharedPreferences("LogIn_Campo", Context.MODE_PRIVATE);
        tokenPrefs = getSharedPreferences("Set_EmpleadoTokenApi", Context.MODE_PRIVATE);
    }

    /**
     * Defaults are "" and false, so on a first run "recordar" is false and onCreate makes no
     * automatic login.
     */
    private void loadUserPrefs() {
        try {
            // Each key must match the one saveUserPrefs writes for the same session field.
            session.setTelefono(loginPrefs.getString("usuario", ""));
            session.setNombreUsuario(loginPrefs.getString("identificacion", ""));
            session.setApellido(loginPrefs.getString("idusuario", ""));
            session.setRol(loginPrefs.getString("iniciales", ""));
            session.setCargo(loginPrefs.getString("idrol", ""));
            session.setNombre(loginPrefs.getString("nombre", ""));
            session.setSesionActiva(loginPrefs.getBoolean("recordar", false));
        } catch (Exception ex) {
            ex.printStackTrace();
            appHelper.buildMessage(ex.getMessage(), this).show();
        }
    }

    private void loadTokenPrefs() {
        try {
            session.setTokenApi(tokenPrefs.getString("token", ""));
            session.setDispositivo(tokenPrefs.getString("dispositivo", ""));
            session.setRegistrarDispositivo(tokenPrefs.getBoolean("grabar", false));
        } catch (Exception ex) {
            ex.printStackTrace();
            appHelper.buildMessage(ex.getMessage(), this).show();
        }
    }

    /**
     * Mirror of loadUserPrefs; commit writes synchronously before the caller goes on.
     */
    private void saveUserPrefs() {
        try {
            SharedPreferences.Editor editarPreferencias = loginPrefs.edit();
            editarPreferencias.putString("usuario", session.getTelefono());
            editarPreferencias.putString("identificacion", session.getNombreUsuario());
            editarPreferencias.putString("idusuario", session.getApellido());
            editarPreferencias.putString("iniciales", session.getRol());
            editarPreferencias.putString("idrol", session.getCargo());
            editarPreferencias.putString("nombre", session.getNombre());
            editarPreferencias.putBoolean("recordar", session.isSesionActiva());
            editarPreferencias.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            appHelper.buildMessage(ex.getMessage(), this).show();
        }
    }

    private void requestToken() {
        session.setTokenSesion("Set_EmpleadoTokenApi");

        tokenTask = new TokenTask();
        // The five values arrive in TokenTask in this order and go to registerDevice unchanged.
        tokenTask.execute(session.getTelefono(), session.getNombreUsuario(), session.getDispositivo(), session.getTokenApi(), session.getFincaActual());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.macty_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setTitle("Inicio");
        getSupportActionBar().hide();

        // Preferences must be opened before loadUserPrefs reads them, and loadUserPrefs must run
        // before the isSesionActiva check below.
        initPreferences();
        bindLoginButton();
        loadUserPrefs();

        // The form is filled first because startLogin reads the views; setting the checkbox keeps
        // the remember flag true for the automatic login.
        if (session.isSesionActiva()) {
            ((EditText) findViewById(R.id.txtEmpleado)).setText(session.getTelefono());
            ((EditText) findViewById(R.id.txtContraseña)).setText(session.getNombreUsuario());
            ((CheckBox) findViewById(R.id.chkRecordar)).setChecked(session.isSesionActiva());

            autoLogin();
        }

        ((TextView) findViewById(R.id.lblVersion)).setText(appHelper.getVersion(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Finishes the activity on Back; the event is still passed on to the superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a non-cancelable progress dialog in onPreExecute and dismisses it in onPostExecute on
     * the UI thread.
     */
    private class LoginTask extends AsyncTask<String, Void, String> {

        private String result = "";
        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // If requestLogin throws, result keeps its initial "" and that is what
                // onPostExecute receives.
                result = apiClient.requestLogin(strings[0], strings[1], strings[2]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                if (response != "") {
                    loginResponse = new JSONArray(response);
                    userJson = loginResponse.getJSONObject(0);

                    // Any missing key throws JSONException, which shows the message and leaves the
                    // screen open.
                    session.setApellido(userJson.getString("idUsuario"));
                    session.setRol(userJson.getString("Iniciales"));
                    session.setCargo(userJson.getString("idRol"));
                    session.setNombre(userJson.getString("Nombre"));

                    // With remember off only "recordar" is reset, so onCreate skips the automatic
                    // login while the other stored fields stay as they were.
                    if (session.isSesionActiva()) {
                        saveUserPrefs();
                    } else {
                        loginPrefs.edit().putBoolean("recordar", false).commit();
                    }

                    // Loaded here so isRegistrarDispositivo reflects the stored "grabar" flag for
                    // this login.
                    loadTokenPrefs();

                    if (session.isRegistrarDispositivo()) {
                        requestToken();
                    } else {
                        openMainScreen();
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                appHelper.buildMessage(ex.getMessage(), MactyLogin.this).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(MactyLogin.this, "Ingresando", "Espere....", true, false);
        }
    }

    private class TokenTask extends AsyncTask<String, Void, String> {

        private String result = "";
        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            try {
                result = apiClient.registerDevice(strings[0], strings[1], strings[2],
                        strings[3], strings[4]);
            } catch (Exception ex) {
                ex.printStackTrace();
                // Uses the session's getUsuario value as the log tag.
                Log.d(session.getUsuario(), "doInBackground", ex);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Token replies go through the same "Exito" check as in onLoginResponse.
            onLoginResponse(response);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(MactyLogin.this, "Ingresando", "Espere...", true, false);
        }
    }
}
