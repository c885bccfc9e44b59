/*
 * Opens the map the way the inbox does, from the ir button of alert 103, with a supervisor session
 * and the device at a fixed point. It then inspects the markers, polylines, camera and labels on
 * the GoogleMap the fragment hands back. The tests cover the switches that hide groups, KML layers
 * being added and removed, release of the location listener on destroy, and a missing session
 * sending the user to login.
 */
package com.ralviria.fincasmovil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import com.ralviria.fincasmovil.api.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MactyMapTest extends AppTest {
    /**
     * Set by open and used by every test that calls it. map stays null until the fragment's
     * getMapAsync callback runs.
     */
    private ActivityController<MactyMap> controller;
    private MactyMap activity;
    private GoogleMap map;

    /** Opens the map from the inbox's "ir" on alert 103, with the device at a known position. */
    private void open() throws Exception {
        // The same point comes back as the "-" marker and as the camera target.
        position(14.2500, -91.2500);
        session(true);
        MactyPrincipal inbox = Robolectric.buildActivity(MactyPrincipal.class).setup().get();
        waitFor(() -> finished(inbox.alertLoadTask));
        ((AlertaListAdapter.AlertaViewHolder) MactyPrincipalTest.row(inbox.alertList, 2)).irButton.performClick();
        Intent intent = shadowOf(inbox).getNextStartedActivity();
        controller = Robolectric.buildActivity(MactyMap.class, intent).setup();
        activity = controller.get();
        // Both loads are awaited before the map is fetched, so the assertions see what each of
        // them drew.
        waitFor(() -> finished(activity.coordinatesTask) && finished(activity.alertTask));
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map = ready);
        waitFor(() -> map != null);
    }

    private Marker marker(String title) {
        // Returns the first marker with that title. A title repeated across groups would hide the
        // later markers.
        for (Marker marker : map.markers) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAlertUserRoutePointsAndAssignments() throws Exception {
        open();
        assertEquals(new LatLng(14.3120, -91.1910), marker("Alerta de Fuego").getPosition());
        assertEquals(new LatLng(14.25, -91.25), marker("-").getPosition());
        assertEquals(1, map.polylines.size());
        // Point 10 of the route is the alert's own position, the same as the "Alerta de Fuego"
        // marker.
        assertEquals(new LatLng(14.3120, -91.1910), map.polylines.get(0).getPoints().get(10));
        assertEquals("9.4 km", text(R.id.lblDistancia));
        assertEquals("14 mins", text(R.id.lblTiempo));
        assertEquals("El Retiro", marker("Torre").getSnippet());
        assertEquals("La Esperanza", marker("Garita").getSnippet());
        // Bodega is told apart by a hue of 60 on its icon, not by a drawable resource.
        assertEquals(60.0F, marker("Bodega").getIcon().hue, 0);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType);
        assertEquals(new LatLng(14.25, -91.25), map.cameraTarget);

        assertEquals("103", text(R.id.lblIdAviso));
        AlertaDetalleAdapter.AlertaDetalleViewHolder detail =
                (AlertaDetalleAdapter.AlertaDetalleViewHolder) MactyPrincipalTest.row(activity.alertList, 0);
        assertEquals("Carlos Mendez", detail.empleadoView.getText().toString());
        assertEquals("Brigada Sur", detail.brigadaView.getText().toString());

        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Exactly one listener is registered while the activity lives. Destroy must remove it,
        // leaving the list empty.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
        controller.destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withoutASessionItSendsToLogin() {
        // An empty employee number as read back from storage, not the literal "".
        AppConfig.getInstance().setTelefono(new String(""));
        // With that empty employee number the activity treats the user as logged out: it starts
        // MactyLogin and finishes itself.
        MactyMap map = Robolectric.buildActivity(MactyMap.class).setup().get();
        assertEquals(MactyLogin.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        assertTrue(map.isFinishing());
    }

    @Test
    public void switchesHideAndShowTheirGroups() throws Exception {
        open();
        ((Switch) activity.findViewById(R.id.swTorres)).setChecked(false);
        ((Switch) activity.findViewById(R.id.swGaritas)).setChecked(false);
        ((Switch) activity.findViewById(R.id.swRutaSugerida)).setChecked(false);
        // Unchecking a switch hides its group but keeps the markers, so marker() still finds them.
        assertFalse(marker("Torre").isVisible());
        assertFalse(marker("Garita").isVisible());
        assertFalse(map.polylines.get(0).isVisible());
        ((Switch) activity.findViewById(R.id.swTorres)).setChecked(true);
        assertTrue(marker("Torre").isVisible());

        ((Switch) activity.findViewById(R.id.swCisternas)).setChecked(true);
        // Unlike the other switches, cisternas starts a load, so the vehicle markers exist only
        // after cisternaTask ends.
        waitFor(() -> finished(activity.cisternaTask));
        assertEquals(R.drawable.ic_tractor, marker("Tractor 1").getIcon().resourceId);
        assertEquals(R.drawable.ic_cisterna, marker("Cisterna 1").getIcon().resourceId);
        // Pickup 4 has no drawable and is shown by a hue of 30 instead.
        assertEquals(30.0F, marker("Pickup 4").getIcon().hue, 0);
        ((Switch) activity.findViewById(R.id.swCisternas)).setChecked(false);
        assertFalse(marker("Cisterna 1").isVisible());
    }

    @Test
    public void kmlLayersAreAddedAndRemoved() throws Exception {
        open();
        Switch lotes = activity.findViewById(R.id.swVerLotes);
        lotes.setChecked(true);
        waitFor(() -> finished(activity.kmlTask));
        // Lotes adds two lines to the route's one, 3 in all, plus the Casa Patronal point. Turning
        // it off goes back through kmlTask and leaves only the route.
        assertEquals(3, map.polylines.size());
        assertEquals(new LatLng(14.3, -91.175), marker("Casa Patronal").getPosition());
        lotes.setChecked(false);
        waitFor(() -> finished(activity.kmlTask));
        assertEquals(1, map.polylines.size());
        assertFalse(map.markers.stream().anyMatch(m -> "Casa Patronal".equals(m.getTitle())));

        Switch rutas = activity.findViewById(R.id.swRutaInterna);
        rutas.setChecked(true);
        waitFor(() -> finished(activity.kmlTask));
        // Internal routes add one line, 2 in all.
        assertEquals(2, map.polylines.size());
        rutas.setChecked(false);
        waitFor(() -> finished(activity.kmlTask));
        assertEquals(1, map.polylines.size());
    }
}
