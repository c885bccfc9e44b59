/*
 * Holds one brigade row of the Brigada resource reply, with every field kept as the JSON text.
 * MactyAlertaQuemaDetalle lists these rows and uses idBrigada to choose which employees to show.
 */
package com.ralviria.fincasmovil.adapters;

/**
 * A brigade offered for an alert; disponible "0" marks it unavailable.
 */
public class Brigada {

    /**
     * Compared with equals against each Empleado's idBrigada when a brigade is clicked.
     */
    private String idBrigada;
    private String descripcion;
    private String responsable;
    private String nombre;
    /**
     * Text, not a boolean: only the value "0" marks the brigade as unavailable.
     */
    private String disponible;
    private String descripcionDisponible;

    public Brigada(String idBrigada, String descripcion, String responsable, String nombre, String disponible, String descripcionDisponible) {
        this.idBrigada = idBrigada;
        this.descripcion = descripcion;
        this.responsable = responsable;
        this.nombre = nombre;
        this.disponible = disponible;
        this.descripcionDisponible = descripcionDisponible;
    }

    public String getIdBrigada() {
        return idBrigada;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getResponsable() {
        return responsable;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDisponible() {
        return disponible;
    }

    public String getDescripcionDisponible() {
        return descripcionDisponible;
    }
}
