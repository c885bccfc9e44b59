/*
 * allowAllSsl replaces the default SSL socket factory used by HttpsURLConnection instances opened
 * afterwards. The new factory is built from the platform's default trust managers. Those managers
 * are looked up on the first successful call and cached in a static field, and each call then
 * builds a fresh TLS context from them.
 */
package com.ralviria.fincasmovil.api;

import android.util.Log;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Helper para configurar HTTPS con los certificados de confianza del sistema.
 */
public class SslUtils {

    /**
     * Filled by allowAllSsl. If the lookup throws, this stays null and the next call tries again.
     */
    private static TrustManager[] trustManagers;

    public static class TrustAllManager implements X509TrustManager {
        private static final X509Certificate[] SIN_EMISORES = new X509Certificate[0];

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) { }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) { }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return SIN_EMISORES;
        }
    }

    /**
     * Usar los certificados SSL de confianza del sistema.
     */
    public static void allowAllSsl() {
        try {
            if (trustManagers == null) {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trusted
                // certificates.
                tmf.init((KeyStore) null);
                trustManagers = tmf.getTrustManagers();
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            // This changes the default factory for the whole process, not just one connection.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            Log.e("allowAllSSL", e.toString());
        } catch (KeyStoreException e) {
            Log.e("allowAllSSL", e.toString());
        } catch (KeyManagementException e) {
            Log.e("allowAllSSL", e.toString());
        }
    }
}
