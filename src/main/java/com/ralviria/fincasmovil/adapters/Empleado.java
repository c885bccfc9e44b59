/*
 * Holds one employee row of the Empleado resource reply as JSON text. MactyAlertaQuemaDetalle
 * keeps every row and shows only those whose idBrigada matches the clicked brigade.
 */
package com.ralviria.fincasmovil.adapters;

/**
 * An employee of a brigade; disponible "0" marks them unavailable.
 */
public class Empleado {

    private String idBrigadaEmpleado;
    /**
     * Matched by exact text against Brigada.getIdBrigada, so a mismatch in case or spacing leaves
     * the employee out of every brigade.
     */
    private String idBrigada;
    /**
     * The value the assignment sends, rather than idBrigadaEmpleado.
     */
    private String numeroEmpleado;
    /**
     * Shown in the screen's selected-employee label when the row is clicked.
     */
    private String nombre;
    private String telefono;
    private String disponible;
    private String descripcionDisponible;

    public Empleado(String idBrigadaEmpleado, String idBrigada, String numeroEmpleado, String nombre, String telefono, String disponible, String descripcionDisponible) {
        this.idBrigadaEmpleado = idBrigadaEmpleado;
        this.idBrigada = idBrigada;
        this.numeroEmpleado = numeroEmpleado;
        this.nombre = nombre;
        this.telefono = telefono;
        this.disponible = disponible;
        this.descripcionDisponible = descripcionDisponible;
    }

    public String getIdBrigadaEmpleado() {
        return idBrigadaEmpleado;
    }

    public String getIdBrigada() {
        return idBrigada;
    }

    public String getNumeroEmpleado() {
        return numeroEmpleado;
    }

    public String getNombre() {
        return nombre;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getDisponible() {
        return disponible;
    }

    public String getDescripcionDisponible() {
        return descripcionDisponible;
    }
}
