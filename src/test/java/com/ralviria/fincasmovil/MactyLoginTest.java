/*
 * Drives the login screen through Robolectric: it fills the employee number, identification and
 * remember box, clicks the login button, waits for loginTask and reads which activity was started
 * next. The cases are a known pair reaching MactyPrincipal, a wrong identification staying put, a
 * remembered login repeating by itself until the inbox menu logs out, and a saved token flag sent
 * with the user and then cleared.
 */
package com.ralviria.fincasmovil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MactyLoginTest extends AppTest {

    /**
     * Each call builds a new activity through setup, so the form is filled after onCreate, onStart
     * and onResume have run. Callers that expect navigation still go through opened.
     */
    private MactyLogin login(String empleado, String identificacion, boolean recordar) throws Exception {
        MactyLogin activity = Robolectric.buildActivity(MactyLogin.class).setup().get();
        ((EditText) activity.findViewById(R.id.txtEmpleado)).setText(empleado);
        ((EditText) activity.findViewById(R.id.txtContraseña)).setText(identificacion);
        ((CheckBox) activity.findViewById(R.id.chkRecordar)).setChecked(recordar);
        activity.findViewById(R.id.btnIngreso).performClick();
        waitFor(() -> finished(activity.loginTask));
        return activity;
    }

    private static String opened(MactyLogin activity) throws Exception {
        // Polling with peek does not consume the intent, so a start that comes after the login
        // task finishes is still caught. The get that follows removes it, so a second call sees
        // only a later start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void knownEmployeeOpensTheInbox() throws Exception {
        MactyLogin activity = login("1001", "2581634950101", false);
        assertEquals(MactyPrincipal.class.getName(), opened(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongIdentificationStaysOnLogin() throws Exception {
        MactyLogin activity = login("1001", "999", false);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rememberedUserLogsInByItselfUntilLogout() throws Exception {
        opened(login("1002", "1840275630501", true));

        // A new activity built after a remembered login puts the saved employee number back into
        // the form and logs in without a click.
        MactyLogin restarted = Robolectric.buildActivity(MactyLogin.class).setup().get();
        assertEquals("1002", ((EditText) restarted.findViewById(R.id.txtEmpleado)).getText().toString());
        assertEquals(MactyPrincipal.class.getName(), opened(restarted));

        MactyPrincipal inbox = Robolectric.buildActivity(MactyPrincipal.class).setup().get();
        ((NavigationView) inbox.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.cerrarSesion, 0);
        Intent next = shadowOf(inbox).getNextStartedActivity();
        assertEquals(MactyLogin.class.getName(), next.getComponent().getClassName());

        MactyLogin afterLogout = Robolectric.buildActivity(MactyLogin.class).setup().get();
        // Nothing is started here, so there is no condition to wait on. The checks then show that
        // no login task was made and no activity opened.
        waitFor(() -> true);
        assertNull(afterLogout.loginTask);
        assertNull(shadowOf(afterLogout).getNextStartedActivity());
    }

    @Test
    public void savedTokenRegistersTheDeviceBeforeTheInbox() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("Set_EmpleadoTokenApi", Context.MODE_PRIVATE).edit()
                .putBoolean("grabar", true).putString("token", "fcm-token-1").putString("dispositivo", "tablet-7").commit();
        MactyLogin activity = login("1001", "2581634950101", false);
        assertEquals(MactyPrincipal.class.getName(), opened(activity));
        assertEquals("tablet-7", service.find("usuarios", "Usuario", "1001").getString("Dispositivo"));
        // The read defaults to true, so false proves the login stored false rather than removing
        // the key.
        assertFalse(activity.getSharedPreferences("Set_EmpleadoTokenApi", Context.MODE_PRIVATE).getBoolean("grabar", true));
    }
}
