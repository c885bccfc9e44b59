package com.ralviria.fincasmovil.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the wsCampo SOAP web service: reads the operation and its parameters from a SOAP 1.1
 * request and answers with JSON text in the operation's Result element. Its state (users, alerts,
 * brigadas, empleados, units, points of interest, assignments) starts from stubs/data/wscampo.json
 * and is kept in memory. Only LogIn_Campo and Set_EmpleadoTokenApi check the credentials (the
 * identification arrives in Base64); the other operations act on the records they name.
 * Get_AlertaDeQuemaRecursos (IdAviso, Tipo Brigada, Empleado or Cisterna) and
 * Set_AlertaDeQuemaAsignacion (IdAviso, NumeroDeEmpleado, CentroDeCosto, Id) serve the assign screen.
 * See README, "Stand-ins".
 */
public class WsCampoService {
    private static final String NAMESPACE = "https://servicios.example/ws";
    private static final String[] STATES = {"", "Reportado Por el Usuario", "Confirmado Por el Supervisor",
            "Asignado Por el Supervisor", "Alerta En Proceso", "Atendido", "Anulado"};

    final JSONObject data;
    /** The operations received, in order. */
    public final List<String> operations = new ArrayList<>();

    WsCampoService(String json) throws JSONException {
        data = new JSONObject(json);
    }

    public JSONArray table(String name) throws JSONException {
        return data.getJSONArray(name);
    }

    /** Returns the HTTP status and the SOAP reply. */
    synchronized String[] handle(String request) {
        String operation = "";
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
            Element call = firstElement(body.getFirstChild());
            operation = call.getLocalName();
            Map<String, String> params = new HashMap<>();
            for (Element param = firstElement(call.getFirstChild()); param != null; param = firstElement(param.getNextSibling())) {
                params.put(param.getLocalName(), param.getTextContent());
            }
            operations.add(operation);
            String result = answer(operation, params).toString();
            return new String[]{"200", envelope("<" + operation + "Response xmlns=\"" + NAMESPACE + "\"><" + operation + "Result>"
                    + result.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    + "</" + operation + "Result></" + operation + "Response>")};
        } catch (Exception ex) {
            return new String[]{"500", envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + operation + ": " + ex.getMessage() + "</faultstring></soap:Fault>")};
        }
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static Element firstElement(Node node) {
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private JSONArray answer(String operation, Map<String, String> p) throws Exception {
        switch (operation) {
            case "LogIn_Campo": {
                JSONObject user = user(p);
                JSONArray reply = new JSONArray();
                if (user != null) {
                    reply.put(new JSONObject().put("idUsuario", user.get("idUsuario")).put("Iniciales", user.get("Iniciales"))
                            .put("idRol", user.get("idRol")).put("Nombre", user.get("Nombre")));
                }
                return reply;
            }
            case "Set_EmpleadoTokenApi": {
                JSONObject user = user(p);
                if (user == null) {
                    return new JSONArray();
                }
                user.put("Dispositivo", p.get("Dispositivo")).put("TokenAPI", p.get("TokenAPI"));
                return exito();
            }
            case "Get_AlertaDeQuemas":
                return table("alertas");
            case "Set_AlertaDeQuemaEstado": {
                JSONObject alert = find("alertas", "IdAviso", p.get("IdAviso"));
                int state = Integer.parseInt(p.get("Estado"));
                alert.put("Estado", state + "-" + STATES[state]).put("Observaciones", p.get("Observaciones"));
                return exito();
            }
            case "Set_AlertaDeQuema": {
                JSONArray alerts = table("alertas");
                int id = 0;
                for (int i = 0; i < alerts.length(); i++) {
                    id = Math.max(id, alerts.getJSONObject(i).getInt("IdAviso"));
                }
                alerts.put(new JSONObject().put("IdAviso", String.valueOf(id + 1)).put("Latitud", p.get("Latitud"))
                        .put("Longitud", p.get("Longitud")).put("Fecha", now()).put("Estado", "1-" + STATES[1])
                        .put("Asignada", "No").put("IdRadar", p.get("IdRadar")).put("Finca", p.get("Finca"))
                        .put("Lote", p.get("Lote")).put("Observaciones", ""));
                return new JSONArray().put(new JSONObject().put("IdAviso", String.valueOf(id + 1)));
            }
            case "Get_AlertaDeQuemaDetalle": {
                JSONArray all = table("asignaciones"), reply = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).getString("IdAviso").equals(p.get("IdAviso"))) {
                        reply.put(all.getJSONObject(i));
                    }
                }
                return reply;
            }
            case "Get_CentroDeCostoBrigada":
                return table("unidades");
            case "Get_CoordenadasDeInteres":
                return table("puntos");
            case "Get_AlertaDeQuemaRecursos":
                switch (p.get("Tipo")) {
                    case "Brigada":
                        return table("brigadas");
                    case "Empleado":
                        return table("empleados");
                    case "Cisterna":
                        return table("unidades");
                }
                throw new IllegalArgumentException("Tipo " + p.get("Tipo"));
            case "Set_AlertaDeQuemaAsignacion": {
                JSONObject alert = find("alertas", "IdAviso", p.get("IdAviso"));
                JSONObject employee = find("empleados", "NumeroDeEmpleado", p.get("NumeroDeEmpleado"));
                JSONObject unit = find("unidades", "Id", p.get("Id"));
                JSONArray assignments = table("asignaciones");
                assignments.put(new JSONObject().put("Id", String.valueOf(assignments.length() + 1)).put("IdAviso", p.get("IdAviso"))
                        .put("Empleado", employee.get("Nombre")).put("Telefono", employee.get("Telefono")).put("FechaInicial", now())
                        .put("FechaFinal", "").put("Cancelada", "0").put("CentroDeCosto", p.get("CentroDeCosto"))
                        .put("Brigada", find("brigadas", "IdBrigada", employee.getString("IdBrigada")).get("Nombre")));
                employee.put("Disponible", "0").put("DescripcionDisponible", "Asignado");
                unit.put("Disponible", "0").put("DescripcionDisponible", "Asignado");
                alert.put("Estado", "3-" + STATES[3]).put("Asignada", "Si");
                return exito();
            }
        }
        throw new IllegalArgumentException("unknown operation");
    }

    private JSONObject user(Map<String, String> p) throws JSONException {
        String identification = new String(Base64.getDecoder().decode(p.get("Identificacion")), StandardCharsets.UTF_8);
        JSONArray users = table("usuarios");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("Usuario").equals(p.get("Usuario")) && user.getString("Identificacion").equals(identification)) {
                return user;
            }
        }
        return null;
    }

    public JSONObject find(String table, String key, String value) throws JSONException {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException(table + " without " + key + " " + value);
    }

    private static JSONArray exito() throws JSONException {
        return new JSONArray().put(new JSONObject().put("Exito", "1"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
