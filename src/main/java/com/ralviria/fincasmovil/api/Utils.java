package com.ralviria.fincasmovil.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens and ApiClient: the identification's encoding, state codes, the
 * request token (a date text), label dates, messages and the app version.
 */
public class Utils {

    /** Base64 of the identification's UTF-8 bytes, which the web service decodes. */
    public String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The code before the separator: "1-Reportado Por el Usuario" gives "1"; text without it stays whole. */
    public String getCodigo(String text, String separator) {
        int end = text.indexOf(separator);
        return (end < 0 ? text : text.substring(0, end)).trim();
    }

    /** The same rule as getCodigo, for values such as TipoCategoria "A-Tractor". */
    public String formatValue(String text, String separator) {
        return getCodigo(text, separator);
    }

    public AlertDialog.Builder buildMessage(String text, Context context) {
        return new AlertDialog.Builder(context)
                .setTitle("Mensaje del Sistema")
                .setMessage(text)
                .setPositiveButton("Aceptar", null);
    }

    /** The request token: today's date. */
    public String getFincaActual() {
        return getFechaActual();
    }

    public String getFechaActual() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public String getFechaHora() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public String getUpdateDate() {
        return "Actualizado: " + getFechaHora();
    }

    public String getFechaActualizacion() {
        return getUpdateDate();
    }

    public String getFechaCabecera() {
        return "Fecha: " + getFechaActual();
    }

    /** The manifest's versionName. */
    public String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            return "";
        }
    }
}
