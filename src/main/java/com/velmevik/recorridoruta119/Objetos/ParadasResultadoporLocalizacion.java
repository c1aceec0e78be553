/*
 * Pairs one Parada with a list of Positivo results. The setter keeps the caller's list reference,
 * so later changes to that list show through getResultadoslist.
 */
package com.velmevik.recorridoruta119.Objetos;

import java.util.ArrayList;

public class ParadasResultadoporLocalizacion {
    Parada parada;
    ArrayList<Positivo> resultadoslist;

    public Parada getParada() {
        return parada;
    }

    public void setParada(Parada parada) {
        this.parada = parada;
    }

    public ArrayList<Positivo> getResultadoslist() {
        return resultadoslist;
    }

    public void setResultadoslist(ArrayList<Positivo> resultadoslist) {
        this.resultadoslist = resultadoslist;
    }
}
