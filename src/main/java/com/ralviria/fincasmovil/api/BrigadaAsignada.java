package com.ralviria.fincasmovil.api;

/**
 * Only the name is kept, read directly through the public field.
 */
public class BrigadaAsignada {

    public String nombre;

    // El segundo parámetro no se guarda.
    public BrigadaAsignada(String nombre, int posicion){
        this.nombre = nombre;
    }
}
