package com.ralviria.fincasmovil.api;

/**
 * Only the distance text is kept, read directly through the public field.
 */
public class BrigadaAsignada {

    public String distancia;

    // El segundo parámetro no se guarda.
    public BrigadaAsignada(String distancia, int posicion){
        this.distancia = distancia;
    }
}
