/*
 * Runs one assignment from end to end. The inbox loads as supervisor, the first row's Asignar
 * button opens the detail screen, and the test waits for its three lists. It checks the disabled
 * rows and that assigning with nothing chosen only shows a toast. It then picks brigade 0,
 * employee 0 and cisterna 1 and assigns. Afterwards it checks the unit in the service data, the
 * map's detail row and the inbox's new state.
 */
package com.ralviria.fincasmovil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ralviria.fincasmovil.adapters.BrigadaAdapter;
import com.ralviria.fincasmovil.adapters.CisternaAdapter;
import com.ralviria.fincasmovil.adapters.EmpleadoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MactyAlertaQuemaDetalleTest extends AppTest {

    @Test
    public void assignsAnEmployeeAndACisternaToTheAlert() throws Exception {
        session(true);
        MactyPrincipal inbox = Robolectric.buildActivity(MactyPrincipal.class).setup().get();
        // The rows exist only after the inbox's load task has finished.
        waitFor(() -> finished(inbox.alertLoadTask));
        ((AlertaListAdapter.AlertaViewHolder) MactyPrincipalTest.row(inbox.alertList, 0)).asignarButton.performClick();
        MactyAlertaQuemaDetalle activity = Robolectric.buildActivity(MactyAlertaQuemaDetalle.class,
                shadowOf(inbox).getNextStartedActivity()).setup().get();
        waitFor(() -> finished(activity.loadTask));

        assertFalse(((BrigadaAdapter.BrigadaViewHolder) MactyPrincipalTest.row(activity.brigadaList, 1)).cardBrigada.isEnabled());
        // No brigade has been clicked yet, so the employee list is empty.
        assertEquals(0, activity.empleadoList.getAdapter().getItemCount());
        activity.findViewById(R.id.btnAsignar).performClick();
        assertEquals("Seleccione un Empleado y una Cisterna", ShadowToast.getTextOfLatestToast());
        // The guard in assign stops before any call reaches the service.
        assertFalse(service.operations.contains("Set_AlertaDeQuemaAsignacion"));

        ((BrigadaAdapter.BrigadaViewHolder) MactyPrincipalTest.row(activity.brigadaList, 0)).cardBrigada.performClick();
        // Brigade 0's filter leaves two of the employees.
        assertEquals(2, activity.empleadoList.getAdapter().getItemCount());
        assertFalse(((EmpleadoAdapter.EmpleadoViewHolder) MactyPrincipalTest.row(activity.empleadoList, 1)).cardEmpleado.isEnabled());
        assertFalse(((CisternaAdapter.CisternaViewHolder) MactyPrincipalTest.row(activity.cisternaList, 2)).cardCisterna.isEnabled());
        ((EmpleadoAdapter.EmpleadoViewHolder) MactyPrincipalTest.row(activity.empleadoList, 0)).cardEmpleado.performClick();
        ((CisternaAdapter.CisternaViewHolder) MactyPrincipalTest.row(activity.cisternaList, 1)).cardCisterna.performClick();
        activity.findViewById(R.id.btnAsignar).performClick();
        waitFor(() -> finished(activity.assignTask));

        assertEquals("Se Asigno la Alerta Exitosamente", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The assignment marks the chosen cisterna's unit, Id 32, as unavailable in the service
        // data.
        assertEquals("0", service.find("unidades", "Id", "32").getString("Disponible"));
        MactyMap map = Robolectric.buildActivity(MactyMap.class).setup().get();
        waitFor(() -> finished(map.alertTask));
        AlertaDetalleAdapter.AlertaDetalleViewHolder detail = (AlertaDetalleAdapter.AlertaDetalleViewHolder) MactyPrincipalTest.row(map.alertList, 0);
        // The map's detail row shows the picked employee's name and the cisterna's cost centre.
        assertEquals("Jose Ramirez", detail.empleadoView.getText().toString());
        assertEquals("CC-320", detail.cisternaView.getText().toString());
        MactyPrincipal reloaded = Robolectric.buildActivity(MactyPrincipal.class).setup().get();
        waitFor(() -> finished(reloaded.alertLoadTask));
        // The reloaded inbox shows the alert in the supervisor-assigned state.
        assertEquals("3-Asignado Por el Supervisor",
                ((AlertaListAdapter.AlertaViewHolder) MactyPrincipalTest.row(reloaded.alertList, 0)).estadoView.getText().toString());
    }
}
