/*
 * Opens the alert-sending screen with a non-supervisor session and checks how it depends on the
 * device position. With a fix it sends the typed finca and lot, and the result later shows in the
 * inbox as alert 107. Without a fix it refuses. A denied permission or disabled GPS makes it ask.
 */
package com.ralviria.fincasmovil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MactySendAlertaTest extends AppTest {

    private MactySendAlerta open() throws Exception {
        session(false);
        MactySendAlerta activity = Robolectric.buildActivity(MactySendAlerta.class).setup().get();
        waitFor(() -> true);
        return activity;
    }

    private static String text(MactySendAlerta activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sendsTheAlertWithTheDevicePosition() throws Exception {
        position(14.3061, -91.1822);
        MactySendAlerta activity = open();
        // The latitude label already shows the position set before open, so the fix is read during
        // setup.
        assertEquals("14.3061", text(activity, R.id.lblLatitud));
        ((EditText) activity.findViewById(R.id.txtFincaReporte)).setText("El Retiro");
        ((EditText) activity.findViewById(R.id.txtLoteReporte)).setText("15");
        activity.findViewById(R.id.btnAlertaQuema).performClick();
        waitFor(() -> finished(activity.sendTask));

        assertEquals("Alerta Envia Exitosamente!!!!", ShadowToast.getTextOfLatestToast());
        // After a send, the form is cleared and the date label is set to the activity's current
        // date.
        assertEquals("", text(activity, R.id.txtFincaReporte));
        assertEquals(activity.utils.getFechaActual(), text(activity, R.id.lblFechaActualizacion));
        // The inbox already holds alerts 101 to 106, so the new one is stored as 107, in state 1,
        // with the longitude as text.
        assertEquals("1-Reportado Por el Usuario", service.find("alertas", "IdAviso", "107").getString("Estado"));
        assertEquals("El Retiro", service.find("alertas", "IdAviso", "107").getString("Finca"));
        assertEquals("-91.1822", service.find("alertas", "IdAviso", "107").getString("Longitud"));

        MactyPrincipal inbox = Robolectric.buildActivity(MactyPrincipal.class).setup().get();
        waitFor(() -> finished(inbox.alertLoadTask));
        // Position 6 held the footer when there were six alerts. With 107 added, it holds the new
        // alert's row.
        assertEquals("107", ((AlertaListAdapter.AlertaViewHolder) MactyPrincipalTest.row(inbox.alertList, 6)).idView.getText().toString());
    }

    @Test
    public void withoutPositionNothingIsSent() throws Exception {
        MactySendAlerta activity = open();
        // No position was set, so the click shows a toast and never calls Set_AlertaDeQuema.
        activity.findViewById(R.id.btnAlertaQuema).performClick();
        assertEquals("No se Puede Obtener su Ubicacion", ShadowToast.getTextOfLatestToast());
        assertFalse(service.operations.contains("Set_AlertaDeQuema"));
    }

    @Test
    public void reopenedAfterADenialItAsksForTheLocationOnceMore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A rationale flag of true marks the permission as denied before but still open to being
        // asked.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        session(false);
        ActivityController<MactySendAlerta> controller = Robolectric.buildActivity(MactySendAlerta.class).setup();
        // Request code 101 is the location request made during setup.
        assertEquals(101, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
        controller.get().onRequestPermissionsResult(101, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permiso Denegado", ShadowToast.getTextOfLatestToast());
        Object asked = shadowOf(controller.get()).getLastRequestedPermission();
        controller.pause().resume();
        // After the denial a resume makes no new request: the last recorded request is still the
        // same object.
        assertSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void gpsOffAsksToTurnItOn() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MactySendAlerta activity = open();
        // With the GPS provider off, opening the screen shows its dialog at once, offering to turn
        // GPS on.
        assertTrue(activity.dialog.isShowing());
        assertEquals("El sistema GPS esta desactivado, \u00bfDesea activarlo?",
                ((TextView) activity.dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
