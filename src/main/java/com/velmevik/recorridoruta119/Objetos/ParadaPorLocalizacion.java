/*
 * Extends Parada with one integer distance in meters, stored and returned as given through a
 * getter and setter.
 */
package com.velmevik.recorridoruta119.Objetos;

public class ParadaPorLocalizacion extends Parada {

    int distanciaMetros;
    public int getDistanciaMetros() {
        return distanciaMetros;
    }

    public void setDistanciaMetros(int distanciaMetros) {
        this.distanciaMetros = distanciaMetros;
    }
}
