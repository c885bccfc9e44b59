/*
 * Holds one cisterna row of the Cisterna resource reply as JSON text, for the list and for the
 * assignment call.
 */
package com.ralviria.fincasmovil.adapters;

/**
 * A cisterna (a cost centre's unit) offered for an alert; disponible "0" marks it unavailable.
 */
public class Cisterna {

    /**
     * Sent in Set_AlertaDeQuemaAsignacion next to centroCosto to identify the chosen unit.
     */
    private String id;
    /**
     * Also sent with the assignment, and it is the value the alert's detail shows afterwards.
     */
    private String centroCosto;
    private String descripcion;
    private String disponible;
    private String descripcionDisponible;

    public Cisterna(String id, String centroCosto, String descripcion, String disponible, String descripcionDisponible) {
        this.id = id;
        this.centroCosto = centroCosto;
        this.descripcion = descripcion;
        this.disponible = disponible;
        this.descripcionDisponible = descripcionDisponible;
    }

    public String getId() {
        return id;
    }

    public String getCentroCosto() {
        return centroCosto;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getDisponible() {
        return disponible;
    }

    public String getDescripcionDisponible() {
        return descripcionDisponible;
    }
}
