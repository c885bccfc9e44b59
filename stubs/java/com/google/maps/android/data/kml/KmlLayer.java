/*
 * Ignores styles and draws Polygons as polylines, where maps-utils applies the KML's styles and
 * draws filled polygons.
 */
package com.google.maps.android.data.kml;

import android.content.Context;
import android.util.Xml;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for maps-utils' KmlLayer: reads the KML's placemarks (a name and the coordinates of a
 * Point, LineString or Polygon), puts each on the map as a marker (one coordinate) or a polyline
 * (several), and takes them off again. See README, "Stand-ins".
 */
public class KmlLayer {
    private final GoogleMap map;
    private final List<String> names = new ArrayList<>();
    private final List<List<LatLng>> shapes = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    public KmlLayer(GoogleMap map, InputStream stream, Context context) throws XmlPullParserException, IOException {
        this.map = map;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(stream, null);
        String name = "";
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("Placemark")) {
                name = "";
            } else if (parser.getName().equals("name")) {
                name = parser.nextText().trim();
            } else if (parser.getName().equals("coordinates")) {
                List<LatLng> points = new ArrayList<>();
                for (String tuple : parser.nextText().trim().split("\\s+")) {
                    String[] values = tuple.split(",");
                    points.add(new LatLng(Double.parseDouble(values[1]), Double.parseDouble(values[0])));
                }
                names.add(name);
                shapes.add(points);
            }
        }
    }

    public void addLayerToMap() {
        for (int index = 0; index < shapes.size(); index++) {
            List<LatLng> points = shapes.get(index);
            if (points.size() == 1) {
                markers.add(map.addMarker(new MarkerOptions().position(points.get(0)).title(names.get(index))));
            } else {
                PolylineOptions options = new PolylineOptions();
                for (LatLng point : points) {
                    options.add(point);
                }
                polylines.add(map.addPolyline(options));
            }
        }
    }

    public void removeLayerFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        markers.clear();
        polylines.clear();
    }
}
