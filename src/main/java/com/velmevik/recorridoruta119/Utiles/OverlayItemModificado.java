/*
 * Map marker built on osmdroid's OverlayItem from a Ruta_Parada. Its title is the stop name and
 * its snippet is the stop id as text. The whole stop is kept in pinfo for later lookup.
 */
package com.velmevik.recorridoruta119.Utiles;

import android.content.Context;

import com.velmevik.recorridoruta119.Objetos.Ruta_Parada;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

public class OverlayItemModificado extends OverlayItem {
    private Context mContext;
    public Ruta_Parada pinfo;

    public OverlayItemModificado(GeoPoint point,Ruta_Parada parada,Context context) {
        super(parada.getPnombre(), ""+parada.getP_id(), point);
       mContext = context;
        pinfo=parada;
    }
}
