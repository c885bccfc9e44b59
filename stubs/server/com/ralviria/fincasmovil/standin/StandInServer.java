package com.ralviria.fincasmovil.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers that can't be had here, all on this machine's port 443 over HTTPS (the
 * build's hosts file points servicios.example and maps.googleapis.com here, and its trust store
 * holds stubs/standin.p12's certificate): the SOAP web service (WsCampoService) at /ws/wsCampo.asmx,
 * the Directions service (DirectionsService) at /maps/api/directions/json, and the KML files of
 * stubs/kml at /kml/. See README, "Stand-ins".
 */
public class StandInServer {
    static final Path STUBS = Paths.get("stubs");
    private static StandInServer running;

    private final HttpsServer server;
    public final WsCampoService wsCampo;

    private StandInServer() throws Exception {
        wsCampo = new WsCampoService(new String(Files.readAllBytes(STUBS.resolve("data/wscampo.json")), "UTF-8"));
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(STUBS.resolve("standin.p12").toFile())) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/ws/wsCampo.asmx", exchange -> {
            byte[] request = exchange.getRequestBody().readAllBytes();
            String[] reply = wsCampo.handle(new String(request, "UTF-8"));
            send(exchange, Integer.parseInt(reply[0]), "text/xml; charset=utf-8", reply[1].getBytes("UTF-8"));
        });
        server.createContext("/maps/api/directions/json", exchange ->
                send(exchange, 200, "application/json", DirectionsService.route(exchange.getRequestURI().getQuery()).getBytes("UTF-8")));
        server.createContext("/kml/", exchange -> {
            Path file = STUBS.resolve("kml").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(file)) {
                send(exchange, 200, "application/vnd.google-earth.kml+xml", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        });
        server.start();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the stand-in with its data file's state, or hands back the one already running. */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            running = new StandInServer();
        }
        return running;
    }

    /** Stops it; the next start() loads the data file afresh. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }
}
