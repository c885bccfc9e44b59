package com.ralviria.fincasmovil;

/**
 * One burn alert of the inbox, as Get_AlertaDeQuemas returns it. The map reads the alert's
 * position through getCentroCosto (latitude) and getZona (longitude), and the map and the status
 * call read its IdAviso through getDireccion.
 */
public class Alert {

    private String id;
    private String latitud;
    private String longitud;
    private String fecha;
    private String estado;
    private String asignada;
    private String finca;
    private String lote;

    public Alert(String id, String latitud, String longitud, String fecha, String estado, String asignada, String idRadar, String finca, String lote) {
        this.id = id;
        this.latitud = latitud;
        this.longitud = longitud;
        this.fecha = fecha;
        this.estado = estado;
        this.asignada = asignada;
        this.finca = finca;
        this.lote = lote;
    }

    public String getId() {
        return id;
    }

    public String getLatitud() {
        return latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public String getFecha() {
        return fecha;
    }

    public String getEstado() {
        return estado;
    }

    public String getAsignada() {
        return asignada;
    }

    public String getFinca() {
        return finca;
    }

    public String getLote() {
        return lote;
    }

    public String getCentroCosto() {
        return latitud;
    }

    public String getZona() {
        return longitud;
    }

    public String getDireccion() {
        return id;
    }
}
