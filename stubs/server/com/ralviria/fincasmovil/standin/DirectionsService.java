package com.ralviria.fincasmovil.standin;

import java.util.Locale;

/**
 * Stand-in for the Directions service: the route between origin and destination ("lat,lng" each)
 * is the straight line, cut into ten steps, as an encoded polyline, with its great-circle distance
 * and the time it takes at 40 km/h. See README, "Stand-ins".
 */
public class DirectionsService {
    private static final double EARTH_RADIUS_M = 6371000;
    private static final double SPEED_M_PER_S = 40000 / 3600.0;
    private static final int STEPS = 10;

    public static String route(String query) {
        double[] origin = null, destination = null;
        // Only origin and destination are read, while the real service also needs a valid key and
        // answers REQUEST_DENIED without one.
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && parts[0].equals("origin")) {
                origin = point(parts[1]);
            } else if (parts.length == 2 && parts[0].equals("destination")) {
                destination = point(parts[1]);
            }
        }
        if (origin == null || destination == null) {
            return "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}";
        }
        StringBuilder polyline = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (int step = 0; step <= STEPS; step++) {
            long lat = Math.round((origin[0] + (destination[0] - origin[0]) * step / STEPS) * 1e5);
            long lng = Math.round((origin[1] + (destination[1] - origin[1]) * step / STEPS) * 1e5);
            encode(lat - lastLat, polyline);
            encode(lng - lastLng, polyline);
            lastLat = lat;
            lastLng = lng;
        }
        long meters = Math.round(distance(origin, destination));
        long seconds = Math.round(meters / SPEED_M_PER_S);
        // Start and end addresses are the coordinates themselves, not the geocoded addresses that
        // the real service gives.
        return String.format(Locale.US, "{\"status\":\"OK\",\"routes\":[{\"overview_polyline\":{\"points\":\"%s\"},\"legs\":[{"
                        + "\"distance\":{\"text\":\"%.1f km\",\"value\":%d},\"duration\":{\"text\":\"%d mins\",\"value\":%d},"
                        + "\"start_location\":{\"lat\":%s,\"lng\":%s},\"end_location\":{\"lat\":%s,\"lng\":%s},"
                        + "\"start_address\":\"%s,%s\",\"end_address\":\"%s,%s\"}]}]}",
                polyline.toString().replace("\\", "\\\\"), meters / 1000.0, meters, Math.max(1, Math.round(seconds / 60.0)), seconds,
                origin[0], origin[1], destination[0], destination[1], origin[0], origin[1], destination[0], destination[1]);
    }

    private static double[] point(String text) {
        String[] parts = text.split(",");
        try {
            // Only a "lat,lng" pair parses, so a place name gives INVALID_REQUEST here, whereas
            // the real service geocodes it.
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /** The encoded polyline format: the value shifted left and inverted when negative, in 5-bit chunks plus 63. */
    private static void encode(long value, StringBuilder out) {
        long rest = value < 0 ? ~(value << 1) : value << 1;
        while (rest >= 0x20) {
            out.append((char) ((0x20 | (rest & 0x1f)) + 63));
            rest >>= 5;
        }
        out.append((char) (rest + 63));
    }

    private static double distance(double[] from, double[] to) {
        double dLat = Math.toRadians(to[0] - from[0]);
        double dLng = Math.toRadians(to[1] - from[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }
}
