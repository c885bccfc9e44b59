/*
 * Lets the user pick a brigade, one of its employees and a cisterna for the alert whose id is in
 * the session's Direccion, then sends that choice. onCreate puts today's date in FincaActual and
 * starts ResourceLoadTask, whose three replies showResources turns into the brigade, employee and
 * cisterna lists. Clicking a brigade refills brigadaEmpleados from empleados, and clicking an
 * employee or a cisterna records it in empleado or cisterna. assign only starts AssignTask once
 * both are set, and its reply is read from the session's Empresa.
 */
package com.ralviria.fincasmovil;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.fincasmovil.adapters.Brigada;
import com.ralviria.fincasmovil.adapters.BrigadaAdapter;
import com.ralviria.fincasmovil.adapters.Cisterna;
import com.ralviria.fincasmovil.adapters.CisternaAdapter;
import com.ralviria.fincasmovil.adapters.Empleado;
import com.ralviria.fincasmovil.adapters.EmpleadoAdapter;
import com.ralviria.fincasmovil.api.ApiClient;
import com.ralviria.fincasmovil.api.AppConfig;
import com.ralviria.fincasmovil.api.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Assigns an employee of a brigade and a cisterna to the alert held in the session's Direccion.
 * The three lists come from Get_AlertaDeQuemaRecursos (Tipo Brigada, Empleado, Cisterna); the
 * assignment goes through Set_AlertaDeQuemaAsignacion, and the screen then returns to the inbox.
 */
public class MactyAlertaQuemaDetalle extends AppCompatActivity implements BrigadaAdapter.OnBrigadaClickListener,
        EmpleadoAdapter.OnEmpleadoClickListener, CisternaAdapter.OnCisternaClickListener {

    AppConfig session = AppConfig.getInstance();
    Utils utils = new Utils();
    ApiClient apiClient = new ApiClient();
    ResourceLoadTask loadTask;
    AssignTask assignTask;

    List<Brigada> brigadas = new ArrayList<>();
    List<Empleado> empleados = new ArrayList<>();
    /**
     * Employees of the brigade clicked last. The employee adapter is built on this list, so
     * onBrigadaClick clears and refills it in place instead of replacing it. It stays empty until
     * a brigade is clicked.
     */
    List<Empleado> brigadaEmpleados = new ArrayList<>();
    List<Cisterna> cisternas = new ArrayList<>();
    /**
     * The chosen employee and cisterna. Both are null until a row is clicked, and assign sends
     * nothing while either is null.
     */
    Empleado empleado;
    Cisterna cisterna;

    RecyclerView brigadaList;
    RecyclerView empleadoList;
    RecyclerView cisternaList;
    TextView empleadoLabel;
    TextView cisternaLabel;

    /**
     * Each of the three lists needs a layout manager before its adapter can lay out any rows.
     */
    private RecyclerView setupList(int id) {
        RecyclerView list = (RecyclerView) findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this));
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.macty_alerta_quema_detalle);
        setTitle("Asignar Alerta " + session.getDireccion());

        brigadaList = setupList(R.id.grdBrigadas);
        empleadoList = setupList(R.id.grdEmpleados);
        cisternaList = setupList(R.id.grdCisternas);
        empleadoLabel = (TextView) findViewById(R.id.lblEmpleadoSeleccionado);
        cisternaLabel = (TextView) findViewById(R.id.lblCisternaSeleccionada);

        ((Button) findViewById(R.id.btnAsignar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assign();
            }
        });

        // The background calls read the request token from FincaActual, so it has to be set before
        // the task starts.
        session.setFincaActual(utils.getFechaActual());
        loadTask = new ResourceLoadTask();
        // The order of these Tipos fixes the reply indexes that showResources reads: 0 is
        // brigades, 1 is employees and 2 is cisternas.
        loadTask.execute("Brigada", "Empleado", "Cisterna");
    }

    private void assign() {
        if (empleado == null || cisterna == null) {
            Toast.makeText(this, "Seleccione un Empleado y una Cisterna", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every call takes a fresh token. Empresa is emptied so that an old reply is not read as
        // this call's, and TokenSesion names the operation to call.
        session.setFincaActual(utils.getFechaActual());
        session.setEmpresa("");
        session.setTokenSesion("Set_AlertaDeQuemaAsignacion");
        assignTask = new AssignTask();
        assignTask.execute();
    }

    private void showResources(String[] replies) {
        try {
            // A JSONException, from text that is not an array or from a missing key, stops parsing
            // at that row. Rows added before it stay in their lists.
            JSONArray items = new JSONArray(replies[0]);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                brigadas.add(new Brigada(item.getString("IdBrigada"), item.getString("Descripcion"), item.getString("Responsable"),
                        item.getString("Nombre"), item.getString("Disponible"), item.getString("DescripcionDisponible")));
            }
            items = new JSONArray(replies[1]);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                empleados.add(new Empleado(item.getString("IdBrigadaEmpleado"), item.getString("IdBrigada"), item.getString("NumeroDeEmpleado"),
                        item.getString("Nombre"), item.getString("Telefono"), item.getString("Disponible"), item.getString("DescripcionDisponible")));
            }
            items = new JSONArray(replies[2]);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                cisternas.add(new Cisterna(item.getString("Id"), item.getString("CentroDeCosto"), item.getString("Descripcion"),
                        item.getString("Disponible"), item.getString("DescripcionDisponible")));
            }
        } catch (JSONException ex) {
            Log.e(ex.getMessage(), "FillListView");
        }
        // The adapters are set even after a parse error, so whatever rows were parsed are still
        // shown.
        brigadaList.setAdapter(new BrigadaAdapter(brigadas, this, this));
        empleadoList.setAdapter(new EmpleadoAdapter(brigadaEmpleados, this, this));
        cisternaList.setAdapter(new CisternaAdapter(cisternas, this, this));
    }

    @Override
    public void onBrigadaClick(BrigadaAdapter.BrigadaViewHolder holder, int position) {
        // Matches by exact IdBrigada text. For example, with employees tagged 1, 1 and 2, clicking
        // the brigade with id 1 leaves two rows.
        String idBrigada = brigadas.get(position).getIdBrigada();
        brigadaEmpleados.clear();
        for (Empleado item : empleados) {
            if (item.getIdBrigada().equals(idBrigada)) {
                brigadaEmpleados.add(item);
            }
        }
        // Dropping the old choice stops an employee of the previously clicked brigade from being
        // sent after the list changes.
        empleado = null;
        empleadoLabel.setText("");
        empleadoList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onEmpleadoClick(EmpleadoAdapter.EmpleadoViewHolder holder, int position) {
        // The position indexes the filtered list, not empleados.
        empleado = brigadaEmpleados.get(position);
        empleadoLabel.setText(empleado.getNombre());
    }

    @Override
    public void onCisternaClick(CisternaAdapter.CisternaViewHolder holder, int position) {
        cisterna = cisternas.get(position);
        cisternaLabel.setText(cisterna.getDescripcion());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask does not run onPostExecute, so neither showResources nor finish
        // runs on a destroyed screen.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (assignTask != null) {
            assignTask.cancel(true);
        }
    }

    /**
     * Loads one list for each Tipo it is given, in that order; each reply is read from the
     * session's Empresa right after its call.
     */
    private class ResourceLoadTask extends AsyncTask<String, Void, String[]> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(MactyAlertaQuemaDetalle.this, "Consultando...", "Espere....", true, false);
        }

        @Override
        protected String[] doInBackground(String... tipos) {
            // The calls run one after another on the same background thread. Each call writes its
            // reply into the shared Empresa, so the reply is copied out before the next call
            // overwrites it. Empresa is emptied before each call so that a failed call yields ""
            // and not the previous list.
            String[] replies = new String[tipos.length];
            for (int i = 0; i < tipos.length; i++) {
                session.setEmpresa("");
                session.setTokenSesion("Get_AlertaDeQuemaRecursos");
                // Sends the phone, the user name, the alert id from Direccion, the Tipo for this
                // index and the token.
                apiClient.sendAlertType(session.getTelefono(), session.getNombreUsuario(), session.getDireccion(), tipos[i], session.getFincaActual());
                replies[i] = session.getEmpresa();
            }
            return replies;
        }

        @Override
        protected void onPostExecute(String[] replies) {
            // The dialog was shown in onPreExecute and is dismissed only while it is still
            // showing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showResources(replies);
        }
    }

    private class AssignTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(MactyAlertaQuemaDetalle.this, "Asignando...", "Espere....", true, false);
        }

        @Override
        protected Void doInBackground(String... strings) {
            // The alert in Direccion gets the employee's number and the cisterna's cost centre and
            // Id. Both objects are set, because assign checked them before starting this task.
            apiClient.sendEmployeeCost(session.getTelefono(), session.getNombreUsuario(), session.getDireccion(),
                    empleado.getNumeroEmpleado(), cisterna.getCentroCosto(), cisterna.getId(), session.getFincaActual());
            return null;
        }

        @Override
        protected void onPostExecute(Void nadita) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (session.getEmpresa() != "") {
                Toast.makeText(MactyAlertaQuemaDetalle.this, "Se Asigno la Alerta Exitosamente", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
