/*
 * Checks ApiClient against a local test service. The session's TokenSesion picks the operation,
 * login returns its reply directly, and other calls leave their reply in the session's Empresa.
 * With no service running, every call must leave Empresa empty. It also checks how getCodigo
 * splits text and that an HTTPS request succeeds after SslUtils.allowAllSsl.
 */
package com.ralviria.fincasmovil;

import static org.junit.Assert.assertEquals;

import com.ralviria.fincasmovil.api.ApiClient;
import com.ralviria.fincasmovil.api.AppConfig;
import com.ralviria.fincasmovil.api.SslUtils;
import com.ralviria.fincasmovil.api.Utils;
import com.ralviria.fincasmovil.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends AppTest {
    private final AppConfig session = AppConfig.getInstance();
    private final ApiClient apiClient = new ApiClient();

    @Test
    public void callsTheSessionsOperationAndHandsBackTheReply() throws Exception {
        // TokenSesion selects the operation, so it is set before each call.
        session.setTokenSesion("LogIn_Campo");
        assertEquals("[{\"idUsuario\":\"8\",\"Iniciales\":\"AL\",\"idRol\":\"12\",\"Nombre\":\"Ana Lopez\"}]",
                apiClient.requestLogin("1002", "1840275630501", "2026-12-16"));

        session.setTokenSesion("Get_AlertaDeQuemaDetalle");
        // This call returns nothing, and its reply is read from Empresa as the text of the
        // service's asignaciones table.
        apiClient.sendAlertDetail("1001", "2581634950101", "103", "2026-12-16");
        assertEquals(service.table("asignaciones").toString(), session.getEmpresa());
    }

    @Test
    public void withoutTheServiceTheReplyAndEmpresaAreEmpty() {
        // With the server stopped, every following call fails.
        StandInServer.stop();
        session.setTokenSesion("LogIn_Campo");
        assertEquals("", apiClient.requestLogin("1002", "1840275630501", "2026-12-16"));
        // No call leaves an earlier reply behind to be read as its own.
        for (Runnable call : new Runnable[] {
                () -> apiClient.sendBurnAlert("1002", "1840275630501", "2026-12-16"),
                () -> apiClient.sendEmployeeLogin("1002", "1840275630501", "El Retiro", "2026-12-16"),
                () -> apiClient.sendAlertType("1001", "2581634950101", "103", "Cisterna", "2026-12-16"),
                () -> apiClient.sendCoordinates("1001", "2581634950101", "14.3", "-91.2", "1", "2026-12-16"),
                () -> apiClient.sendSearch("1001", "2581634950101", "Retiro", "14.3", "-91.2", "16", "2026-12-16"),
                () -> apiClient.sendEmployeeCost("1001", "2581634950101", "103", "2004", "CC-301", "1", "2026-12-16")}) {
            // Seeding a value first shows that the call empties Empresa rather than leaving the
            // old reply behind.
            session.setEmpresa("anterior");
            call.run();
            assertEquals("", session.getEmpresa());
        }
    }

    @Test
    public void codeIsTheTextBeforeTheSeparator() {
        Utils utils = new Utils();
        assertEquals("1", utils.getCodigo("1-Reportado Por el Usuario", "-"));
        // Text without the separator comes back whole.
        assertEquals("A", utils.formatValue("A", "-"));
        assertEquals("B", utils.formatValue("B-Cisterna", "-"));
    }

    @Test
    public void httpsToTheStandInWorksAfterAllowAllSsl() throws Exception {
        SslUtils.allowAllSsl();
        // This host is served by the test server that AppTest starts.
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://servicios.example/kml/rutas.kml").openConnection();
        assertEquals(200, connection.getResponseCode());
    }
}
