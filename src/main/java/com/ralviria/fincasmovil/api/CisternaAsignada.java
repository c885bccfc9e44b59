package com.ralviria.fincasmovil.api;

/**
 * Only the code is kept, read directly through the public field.
 */
public class CisternaAsignada {

    public String codigo;

    // El segundo parámetro no se guarda.
    public CisternaAsignada(String codigo, int posicion){
        this.codigo = codigo;
    }
}
