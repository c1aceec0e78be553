/*
 * Carries one stop's place on a route: stop id and name, route id, order, a direction flag, a
 * direction text and coordinates kept as text. Each DBHelper query fills only some of these, so
 * unset ints stay 0 and unset strings stay null. direccioncardinal holds the raw PR_Direccion code
 * in getRutasquepasanporXparada, but a Spanish sentence in getAllParadasIda, getAllParadasVuelta
 * and getAllListado.
 */
package com.velmevik.recorridoruta119.Objetos;

public class Ruta_Parada
{
    int P_id;
	int P_R_id;
	int P_R_Orden;
	int PR_idaovuelta;
String Pnombre;
String R_nombre;
	String direccioncardinal;
	/**
	 * Latitude and longitude stay text as split from P_Lat_Long, so they must be parsed before any
	 * arithmetic.
	 */
	String p_latitud;
	String p_longitud;

	public String getPnombre() {
		return Pnombre;
	}

	public void setPnombre(String pnombre) {
		this.Pnombre = pnombre;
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

	public int getP_id() {
		return P_id;
	}

	public void setP_id(int p_id) {
		P_id = p_id;
	}

	public String getR_nombre() {
		return R_nombre;
	}

	public void setR_nombre(String r_nombre) {
		this.R_nombre = r_nombre;
	}

	public int getP_R_Orden() {
		return P_R_Orden;
	}

	public void setP_R_Orden(int p_R_Orden) {
		P_R_Orden = p_R_Orden;
	}

	public int getP_R_id() {
		return P_R_id;
	}

	public void setP_R_id(int p_R_id) {
		P_R_id = p_R_id;
	}

	public String getDireccioncardinal() {
		return direccioncardinal;
	}

	public void setDireccioncardinal(String direccioncardinal) {
		this.direccioncardinal = direccioncardinal;
	}



	public int getPR_idaovuelta() {
		return PR_idaovuelta;
	}

	public void setPR_idaovuelta(int PR_idaovuelta) {
		this.PR_idaovuelta = PR_idaovuelta;
	}
}
