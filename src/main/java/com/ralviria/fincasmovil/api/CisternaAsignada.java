package com.ralviria.fincasmovil.api;

/**
 * Only the duration text is kept, read directly through the public field.
 */
public class CisternaAsignada {

    public String tiempo;

    // El segundo parámetro no se guarda.
    public CisternaAsignada(String tiempo, int posicion){
        this.tiempo = tiempo;
    }
}
