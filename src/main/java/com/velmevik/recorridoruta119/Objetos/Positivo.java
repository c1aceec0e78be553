/*
 * Holds one result record whose six fields are all Strings, numeroDeparadasFaltantes included.
 * Each setter stores its argument with no checks, and every field stays null until it is set.
 */
package com.velmevik.recorridoruta119.Objetos;

public class Positivo {
String ruta;
    String paradaIn;
    String paradaDes;
    String idaovuelta;
    String direccion;
    /**
     * Kept as a String like the other fields, so a caller that needs a number must parse it first.
     */
    String numeroDeparadasFaltantes;


    public String getRuta() {
        return ruta;
    }

    public void setRuta(String ruta) {
        this.ruta = ruta;
    }

    public String getParadaIn() {
        return paradaIn;
    }

    public void setParadaIn(String paradaIn) {
        this.paradaIn = paradaIn;
    }

    public String getIdaovuelta() {
        return idaovuelta;
    }

    public void setIdaovuelta(String idaovuelta) {
        this.idaovuelta = idaovuelta;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getNumeroDeparadasFaltantes() {
        return numeroDeparadasFaltantes;
    }

    public void setNumeroDeparadasFaltantes(String  numeroDeparadasFaltantes) {
        this.numeroDeparadasFaltantes = numeroDeparadasFaltantes;
    }

    public String getParadaDes() {
        return paradaDes;
    }

    public void setParadaDes(String paradaDes) {
        this.paradaDes = paradaDes;
    }
}
