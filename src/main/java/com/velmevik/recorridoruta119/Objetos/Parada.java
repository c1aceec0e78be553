/*
 * Holds one stop's id, name, notes and two coordinates as a mutable bean filled through setters.
 * Getters return each field as stored, so DBHelperTest compares the first stop's latitude
 * "12.1373" and longitude "-86.2008" as strings.
 */
package com.velmevik.recorridoruta119.Objetos;

/**
 * A stop of tbl_Paradas. Coordinates stay as strings, exactly as read from the database.
 */
public class Parada
{
	int P_id;
	String P_nombre;
	String P_notas;
	String p_latitud;
	String p_longitud;

	public int getP_id() {
		return P_id;
	}

	public void setP_id(int p_id) {
		P_id = p_id;
	}

	public String getP_nombre() {
		return P_nombre;
	}

	public void setP_nombre(String p_nombre) {
		this.P_nombre = p_nombre;
	}

	public void setP_notas(String p_notas) {
		this.P_notas = p_notas;
	}

	public String getP_latitud() {
		return p_latitud;
	}

	public void setP_latitud(String p_latitud) {
		this.p_latitud = p_latitud;
	}

	public String getP_longitud() {
		return p_longitud;
	}

	public void setP_longitud(String p_longitud) {
		this.p_longitud = p_longitud;
	}
}
