package com.ralviria.fincasmovil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.ralviria.fincasmovil.api.AppConfig;
import com.ralviria.fincasmovil.standin.StandInServer;
import com.ralviria.fincasmovil.standin.WsCampoService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Shared set-up of the screen tests: a fresh stand-in service and session for each test, and a wait
 * that runs the main looper until the app's background calls have come back.
 */
public abstract class AppTest {
    protected WsCampoService service;

    @Before
    public void startStandIn() throws Exception {
        StandInServer.stop();
        service = StandInServer.start().wsCampo;
        Field instance = AppConfig.class.getDeclaredField("instancia");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopStandIn() {
        StandInServer.stop();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Gives the device a last known GPS position. */
    public static void position(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Whether one of the app's AsyncTasks has run to its end. */
    public static boolean finished(Object task) {
        return task != null && ((AsyncTask<?, ?, ?>) task).getStatus() == AsyncTask.Status.FINISHED;
    }

    /** Logs in as the service's supervisor (cargo 43) or as its other user. */
    public static void session(boolean supervisor) {
        AppConfig session = AppConfig.getInstance();
        session.setTelefono(supervisor ? "1001" : "1002");
        session.setNombreUsuario(supervisor ? "2581634950101" : "1840275630501");
        session.setCargo(supervisor ? "43" : "12");
        session.setRol(supervisor ? "MG" : "AL");
    }
}
