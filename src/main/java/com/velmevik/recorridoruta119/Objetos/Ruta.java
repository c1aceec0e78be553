/*
 * Wraps a single int idNombre, which DBHelper fills from the R_nombre column of tbl_Rutas.
 */
package com.velmevik.recorridoruta119.Objetos;

public class Ruta {

    int idNombre;
    public Ruta(){

    }
    public int getIdNombre() {
        return idNombre;
    }

    public void setIdNombre(int idNombre) {
        this.idNombre = idNombre;
    }
}
