/*
 * Public-field holder grouping an origin LatLng, BrigadaAsignada and CisternaAsignada results, and
 * LatLng points.
 */
package com.ralviria.fincasmovil.api;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Asignacion {

    public LatLng origen;
    public BrigadaAsignada brigada;
    public CisternaAsignada cisterna;
    public List<LatLng> puntos;
}
