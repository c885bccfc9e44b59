/*
 * Turns a directions-style JSON reply into Asignacion objects, one for each entry in "routes".
 * parseRoutes reads each route's first leg for its distance, duration and start point. It passes
 * the route's overview_polyline points to decodePolyline, which rebuilds the list of LatLng points
 * along the path.
 */
package com.ralviria.fincasmovil;

import com.google.android.gms.maps.model.LatLng;
import com.ralviria.fincasmovil.api.Asignacion;
import com.ralviria.fincasmovil.api.BrigadaAsignada;
import com.ralviria.fincasmovil.api.CisternaAsignada;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteParser {
    /**
     * Decodes the encoded polyline format, in which each coordinate is a signed delta from the
     * previous point. Each delta is written in 5-bit chunks as characters offset by 63, and 0x20
     * marks that another chunk follows. Example: "??" gives b = 0 twice, so the first point is
     * (0.0, 0.0). An empty string returns an empty list, and a string cut off inside a value makes
     * charAt throw.
     */
    private List<LatLng> decodePolyline(String data) {
        List<LatLng> lista = new ArrayList<LatLng>();
        int index = 0;
        int len = data.length();
        int lat = 0, lng = 0;


        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = data.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit carries the sign, so odd results are inverted after the shift: result 3
            // gives ~1 = -2, while result 2 gives 1.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;
            shift = 0;
            result = 0;
            do {
                b = data.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // The running sums are in units of 1e-5 degrees, so 1234567 becomes 12.34567.
            double latd= ((double)lat / 1E5);
            double lngd= ((double)lng / 1E5);

            lista.add(new LatLng(latd, lngd));
        }
        return lista;
    }

    public List<Asignacion> parseRoutes(JSONObject googleJson) {
       List<Asignacion> rutas = new ArrayList<>();
        JSONArray jRoutes = null;

        try {
            //Recibe el objeto con todas las rutas (Principal)
            jRoutes = googleJson.getJSONArray("routes");
            //Extrae una por una las rutas del objeto anterior
            for(int i = 0; i < jRoutes.length(); i++){
               //Extraer la ruta completa
               JSONObject ruta = jRoutes.getJSONObject(i);
               //Crear Un objeto de desplazamiento
               Asignacion desplazamiento = new Asignacion();
               //Extraer La Ruta
                JSONObject polyline = ruta.getJSONObject("overview_polyline");

                // Only the first leg is read; an empty legs array throws JSONException and ends
                // parsing.
                JSONArray legs = ruta.getJSONArray("legs");

                // *** Extraer 1er Objeto de Etapas *** //
                JSONObject etapa = legs.getJSONObject(0);

                //Extraer Distancia,duracion,ubicacion final,ubicacion inicial;
                JSONObject duration, distance, start_location, end_location;
                // Distance is stored in BrigadaAsignada and duration in CisternaAsignada, each as
                // display text plus its integer value.
                distance = etapa.getJSONObject("distance");
                duration =  etapa.getJSONObject("duration");
                end_location = etapa.getJSONObject("end_location");
                start_location = etapa.getJSONObject("start_location");

                //Guardarlos en el objeto desplazamiento
                desplazamiento.brigada = new BrigadaAsignada(distance.getString("text"), distance.getInt("value"));
                desplazamiento.cisterna = new CisternaAsignada(duration.getString("text"), duration.getInt("value"));
                String endAddres= etapa.getString("end_address");
                String startAddres= etapa.getString("start_address");

                desplazamiento.origen = new LatLng(start_location.getDouble("lat"), start_location.getDouble("lng"));
                LatLng destino = new LatLng(end_location.getDouble("lat"), end_location.getDouble("lng"));

                //Extraer La Ruta
                List<LatLng> puntos = decodePolyline(polyline.getString("points"));

                desplazamiento.puntos = puntos;

                rutas.add(desplazamiento);

            }
        } catch (JSONException e) {
            // Any failure stops the loop, and the routes added before it are still returned, so
            // the result is never null but may be partial.
            e.printStackTrace();
        } catch (Exception e){

        }
        return rutas;
    }
}
