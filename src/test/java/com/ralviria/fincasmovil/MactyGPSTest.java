/*
 * Sets a GPS fix, logs in as supervisor and opens the GPS brigade screen from the inbox menu. It
 * then checks the unit markers and the camera target.
 */
package com.ralviria.fincasmovil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MactyGPSTest extends AppTest {

    @Test
    public void supervisorSeesEveryUnitAroundTheUser() throws Exception {
        // A last known position lets onMapReady use the fix at once, without waiting for an
        // update.
        position(14.3000, -91.1800);
        session(true);
        MactyPrincipal inbox = Robolectric.buildActivity(MactyPrincipal.class).setup().get();
        ((NavigationView) inbox.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.mnu_gpsbrigada, 0);
        MactyGPS activity = Robolectric.buildActivity(MactyGPS.class, shadowOf(inbox).getNextStartedActivity()).setup().get();
        waitFor(() -> finished(activity.unitTask));

        // The service's three units give three markers, each titled by Nombre with Categoria as
        // its snippet.
        assertEquals(3, activity.googleMap.markers.size());
        assertEquals("Tractor 1", activity.googleMap.markers.get(0).getTitle());
        assertEquals("Agua", activity.googleMap.markers.get(1).getSnippet());
        // The camera moved to the device's fix, not to a unit.
        assertEquals(new LatLng(14.3, -91.18), activity.googleMap.cameraTarget);
    }
}
