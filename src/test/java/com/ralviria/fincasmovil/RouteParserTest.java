/*
 * Checks RouteParser against Directions-style JSON, and the URL AppConfig builds for a route
 * request. It runs as plain JUnit, without Robolectric.
 */
package com.ralviria.fincasmovil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.ralviria.fincasmovil.api.AppConfig;
import com.ralviria.fincasmovil.api.Asignacion;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class RouteParserTest {

    /**
     * Builds one leg whose distance and duration texts are the given strings. Its numbers and
     * addresses are fixed and not checked.
     */
    private static String leg(String distance, String duration) {
        return "{\"distance\":{\"text\":\"" + distance + "\",\"value\":1},\"duration\":{\"text\":\"" + duration + "\",\"value\":2},"
                + "\"start_location\":{\"lat\":38.5,\"lng\":-120.2},\"end_location\":{\"lat\":43.252,\"lng\":-126.453},"
                + "\"start_address\":\"a\",\"end_address\":\"b\"}";
    }

    @Test
    public void decodesThePolylineAndReadsTheFirstLegOnly() throws Exception {
        // Of the two legs only the first, 5 km and 7 mins, is read, and it feeds both brigada and
        // cisterna. A single route comes back.
        List<Asignacion> routes = new RouteParser().parseRoutes(new JSONObject("{\"routes\":[{\"overview_polyline\":"
                + "{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"},\"legs\":[" + leg("5 km", "7 mins") + "," + leg("9 km", "20 mins") + "]}]}"));
        assertEquals(1, routes.size());
        assertEquals("5 km", routes.get(0).brigada.distancia);
        assertEquals("7 mins", routes.get(0).cisterna.tiempo);
        assertEquals(new LatLng(38.5, -120.2), routes.get(0).origen);
        assertEquals(new LatLng(40.7, -120.95), routes.get(0).puntos.get(1));
        assertEquals(new LatLng(43.252, -126.453), routes.get(0).puntos.get(2));
    }

    @Test
    public void badJsonGivesNoRoutes() throws Exception {
        // A reply without a routes array gives an empty list, not an exception.
        assertTrue(new RouteParser().parseRoutes(new JSONObject("{\"status\":\"INVALID_REQUEST\"}")).isEmpty());
    }

    @Test
    public void directionsUrlJoinsOriginAndDestination() {
        // Origin and destination go into the query as given, with their commas unencoded.
        assertEquals("https://maps.googleapis.com/maps/api/directions/json?origin=14.6,-90.5&destination=14.7,-90.4",
                AppConfig.getInstance().buildDirectionsUrl("14.6,-90.5", "14.7,-90.4"));
    }
}
