/*
 * Tests the alert inbox. Each test sets a session, builds MactyPrincipal, waits for its alert load
 * and reads rows through row(). Reloads are detected by counting Get_AlertaDeQuemas in the
 * service's operations, where the first load is already 1. The cases are state colours and button
 * rights, a non-supervisor's limits, confirm and annul, a confirm lost when the server stops,
 * denied permissions, and the app link used by share and download.
 */
package com.ralviria.fincasmovil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralviria.fincasmovil.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MactyPrincipalTest extends AppTest {

    /**
     * Only the session flag differs between callers. True grants the confirm, annul and GPS menu
     * rights, and false takes them away.
     */
    private MactyPrincipal inbox(boolean supervisor) throws Exception {
        session(supervisor);
        MactyPrincipal activity = Robolectric.buildActivity(MactyPrincipal.class).setup().get();
        waitFor(() -> finished(activity.alertLoadTask));
        return activity;
    }

    /** Lays out every row and returns the holder at that position. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A list that was never measured and laid out has no child holders, so
        // findViewHolderForAdapterPosition would give null. A height of 20000 leaves room for the
        // six alerts and the footer. The method is package-private, so the map and send tests
        // reuse it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static AlertaListAdapter.AlertaViewHolder alert(MactyPrincipal activity, int position) {
        return (AlertaListAdapter.AlertaViewHolder) row(activity.alertList, position);
    }

    private void reloaded(MactyPrincipal activity, int loads) throws Exception {
        // loads is the total of Get_AlertaDeQuemas calls expected so far: 1 after the first load,
        // so a first reload waits for 2 and a second for 3. The task check keeps waiting until
        // that load has finished too.
        waitFor(() -> service.operations.stream().filter("Get_AlertaDeQuemas"::equals).count() == loads && finished(activity.alertLoadTask));
    }

    @Test
    public void listsTheAlertsWithStateColoursAndFooter() throws Exception {
        MactyPrincipal activity = inbox(true);
        // One colour per row, in the order of the states of alerts 101 to 106.
        int[] colours = {R.color.colorReportado, R.color.colorConfirmado, R.color.colorAsginado, R.color.colorAtendido, R.color.colorFin, R.color.colorAnulado};
        for (int i = 0; i < 6; i++) {
            AlertaListAdapter.AlertaViewHolder holder = alert(activity, i);
            assertEquals(String.valueOf(101 + i), holder.idView.getText().toString());
            assertEquals(activity.getResources().getColor(colours[i]), ((ColorDrawable) holder.headerLayout.getBackground()).getColor());
        }
        // Position 6, after the six alerts, is the footer row.
        assertEquals("No se encontrar mas registros...", ((AlertaListAdapter.FooterViewHolder) row(activity.alertList, 6)).footerText.getText().toString());
        assertTrue(alert(activity, 0).confirmarButton.isEnabled());
        assertTrue(alert(activity, 3).anularButton.isEnabled());
        // Alert 105, in the finished colour, can no longer be annulled, and the annulled 106
        // cannot be routed to.
        assertFalse(alert(activity, 4).anularButton.isEnabled());
        assertFalse(alert(activity, 5).irButton.isEnabled());
        // The holder of annulled alert 106, reused for alerts 101 and 102, gets its buttons back.
        AlertaListAdapter.AlertaViewHolder reused = alert(activity, 5);
        ((AlertaListAdapter) activity.alertList.getAdapter()).onBindViewHolder(reused, 0);
        assertTrue(reused.irButton.isEnabled() && reused.asignarButton.isEnabled() && reused.confirmarButton.isEnabled());
        // For alert 101 the ir button gets the assigned colour as its tint, and for 102 the
        // confirm button gets the confirmed colour.
        assertEquals(activity.getResources().getColor(R.color.colorAsginado), reused.irButton.getBackgroundTintList().getDefaultColor());
        ((AlertaListAdapter) activity.alertList.getAdapter()).onBindViewHolder(reused, 1);
        assertEquals(activity.getResources().getColor(R.color.colorConfirmado), reused.confirmarButton.getBackgroundTintList().getDefaultColor());
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.mnu_gpsbrigada).isEnabled());
        assertEquals("MG", ((TextView) activity.findViewById(R.id.lblInicialesMenu)).getText().toString());
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.lblVersion)).getText().toString());

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.mnu_bandeja_alerta, 0);
        // The inbox menu item reloads, taking the count from 1 to 2 with the same seven items: six
        // alerts and the footer.
        reloaded(activity, 2);
        assertEquals(7, activity.alertList.getAdapter().getItemCount());

        // A pull down starts the spinner and hands over to the listener the layout holds.
        activity.swipeRefresh.setRefreshing(true);
        // setRefreshing(true) does not call the listener itself. Reading the private mListener
        // field reaches the listener the activity registered.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.swipeRefresh, "mListener").onRefresh();
        reloaded(activity, 3);
        // The third load must also stop the spinner.
        assertFalse(activity.swipeRefresh.isRefreshing());
        assertEquals(7, activity.alertList.getAdapter().getItemCount());
    }

    @Test
    public void otherCargoCannotConfirmAnnulOrOpenGps() throws Exception {
        MactyPrincipal activity = inbox(false);
        // Without the supervisor flag, confirm on 101 and annul on 102 are off, though a
        // supervisor has both.
        assertFalse(alert(activity, 0).confirmarButton.isEnabled());
        assertFalse(alert(activity, 1).anularButton.isEnabled());
        assertFalse(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.mnu_gpsbrigada).isEnabled());
    }

    @Test
    public void confirmPutsTheAlertInStateTwo() throws Exception {
        MactyPrincipal activity = inbox(true);
        alert(activity, 0).confirmarButton.performClick();
        reloaded(activity, 2);
        assertEquals("Se Confirmo la Alerta Exitosamente", ShadowToast.getTextOfLatestToast());
        // After the reload, row 0 shows the new state as number-name.
        assertEquals("2-Confirmado Por el Supervisor", alert(activity, 0).estadoView.getText().toString());
    }

    @Test
    public void aConfirmThatNeverReachesTheServiceIsNotReportedAsDone() throws Exception {
        MactyPrincipal activity = inbox(true);
        // With StandInServer stopped the confirm request cannot get through. No toast at all may
        // follow, not even an error one.
        StandInServer.stop();
        alert(activity, 0).confirmarButton.performClick();
        // Both tasks are awaited, so a toast from either would already be showing.
        waitFor(() -> finished(activity.alertStatusTask) && finished(activity.alertLoadTask));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeniedPermissionIsNotAskedForAgainOnEachResume() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        session(true);
        ActivityController<MactyPrincipal> controller = Robolectric.buildActivity(MactyPrincipal.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        // Answers the activity's own request with a denial, reusing its request code and
        // permissions.
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        // assertSame shows the resume made no new request: the last one recorded is still the
        // object from setup.
        assertSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
        // Waiting for the alert load lets the test end with no load still running.
        waitFor(() -> finished(controller.get().alertLoadTask));
    }

    @Test
    public void annulNeedsObservations() throws Exception {
        MactyPrincipal activity = inbox(true);
        alert(activity, 1).anularButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextInputLayout layout = dialog.findViewById(R.id.txtilObservaciones);
        // Accepting with the field empty sets an error on the layout, shows a second dialog that
        // asks for observations, and sends no state change.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No a Ingresado Observaciones", layout.getError().toString());
        AlertDialog required = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ingrese las Observaciones de la Falsa Alarma.", shadowOf(required).getMessage().toString());
        assertFalse(service.operations.contains("Set_AlertaDeQuemaEstado"));

        // Closing that dialog makes the annul dialog the latest one again, and there the
        // observations are typed.
        required.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.txtObservaciones)).setText("Quema controlada");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        reloaded(activity, 2);
        // The service record for alert 102 stores state 6 together with the typed text.
        assertEquals("6-Anulado", service.find("alertas", "IdAviso", "102").getString("Estado"));
        assertEquals("Quema controlada", service.find("alertas", "IdAviso", "102").getString("Observaciones"));
    }

    @Test
    public void shareAndDownloadUseTheAppLink() throws Exception {
        MactyPrincipal activity = inbox(true);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.mnu_compartir_api, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the session's APK address, wrapped in a chooser intent.
        assertEquals(activity.session.getUrlApk(), share.getStringExtra(Intent.EXTRA_TEXT));

        nav.getMenu().performIdentifierAction(R.id.mnu_descargar_api, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Download opens the same address as the data of an ACTION_VIEW intent.
        assertEquals(activity.session.getUrlApk(), view.getDataString());
    }
}
