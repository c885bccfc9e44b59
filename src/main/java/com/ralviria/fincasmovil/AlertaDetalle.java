/*
 * Holds the six text values an alert detail row shows; the constructor sets them once and only
 * getters read them afterwards. The constructor takes nine arguments in a fixed order but keeps
 * only id, empleado, telefono, fechaInicial, cisterna and brigada.
 */
package com.ralviria.fincasmovil;

public class AlertaDetalle {

    private String brigada;
    private String telefono;
    private String empleado;
    private String fechaInicial;
    private String cisterna;
    private String id;

    public AlertaDetalle(String id,String codigo, String empleado, String telefono,String fechaInicial, String fechaFinal, String empresa, String cisterna,String brigada) {
        this.brigada = brigada;
        this.cisterna = cisterna;
        this.empleado = empleado;
        this.fechaInicial = fechaInicial;
        this.id = id;
        this.telefono = telefono;
    }

    public String getFechaInicial() {
        return fechaInicial;
    }

    public String getBrigada() {
        return brigada;
    }

    public String getCisterna() {
        return cisterna;
    }

    public String getEmpleado() {
        return empleado;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getId() {
        return id;
    }
}
