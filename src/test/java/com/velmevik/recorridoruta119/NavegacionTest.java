/*
 * Covers the trip screens. NavegacionInicio, opened from the route menu, shows help until its skip
 * box is ticked. One tap there sets a single green start pin, passed as lat/long extras to
 * NavegacionFin. NavegacionFin starts with a pin at that point, adds a purple tapped pin and keeps
 * its start after recreation. Its zoom buttons move one level each. On continuing it toasts the
 * distances to nearby stops, or shows nothing.
 */
package com.velmevik.recorridoruta119;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;

import com.velmevik.recorridoruta119.Actividades.NavegacionFin;
import com.velmevik.recorridoruta119.Actividades.NavegacionInicio;
import com.velmevik.recorridoruta119.Actividades.Recorrido119;

import org.junit.Test;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The trip screens, reached from the route screen's menu. */
public class NavegacionTest extends Pantallas {

    private NavegacionInicio inicio() throws Exception {
        Recorrido119 recorrido = abrir();
        shadowOf(recorrido).clickMenuItem(R.id.action_reportar);
        Intent intent = shadowOf(recorrido).getNextStartedActivity();
        // Robolectric records started activities without launching them, so the recorded intent is
        // replayed here.
        return Robolectric.buildActivity(NavegacionInicio.class, intent).setup().get();
    }

    private static void ok(boolean noMostrar) {
        AlertDialog ayuda = (AlertDialog) dialogo();
        ((CheckBox) ayuda.findViewById(R.id.skip)).setChecked(noMostrar);
        ayuda.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper before the next step reads preferences or
        // opens a screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NavegacionFin fin(double latitud, double longitud) {
        // Uses the same "lat" and "long" keys that NavegacionInicio puts on the intent it starts.
        Intent intent = new Intent().putExtra("lat", latitud).putExtra("long", longitud);
        return Robolectric.buildActivity(NavegacionFin.class, intent).setup().get();
    }

    @Test
    public void laAyudaSaleHastaQueSeMarcaNoMostrar() throws Exception {
        inicio();
        ok(false);
        // The help shows again because the first confirmation left the box clear.
        Robolectric.buildActivity(NavegacionInicio.class).setup();
        ok(true);
        assertEquals("checked", app.getSharedPreferences("mensajeSkip1", 0).getString("skipMessage", null));
        Robolectric.buildActivity(NavegacionInicio.class).setup();
        assertNull(dialogo());
    }

    @Test
    public void tocarElMapaMarcaElInicioYContinuarLoLleva() throws Exception {
        NavegacionInicio inicio = inicio();
        ok(false);
        inicio.findViewById(R.id.btnSeguir).performClick();
        // Before any tap, continuing starts nothing.
        assertNull(shadowOf(inicio).getNextStartedActivity());

        MapView mapa = (MapView) inicio.findViewById(R.id.mMapview);
        // The second tap replaces the first, so only one pin remains.
        tocar(mapa, 100, 100);
        // The point is converted before the tap, because the tap recentres the map, as the check
        // on the centre's longitude shows.
        IGeoPoint punto = mapa.getProjection().fromPixels(40, 60);
        tocar(mapa, 40, 60);
        List<OverlayItem> pines = pines(mapa);
        assertEquals(1, pines.size());
        assertEquals(R.drawable.ic_locverde, marcador(pines.get(0)));
        assertEquals(punto.getLatitude(), pines.get(0).getPoint().getLatitude(), 1e-6);
        assertEquals(punto.getLongitude(), mapa.getMapCenter().getLongitude(), 1e-4);

        inicio.findViewById(R.id.btnSeguir).performClick();
        Intent siguiente = shadowOf(inicio).getNextStartedActivity();
        assertEquals(NavegacionFin.class.getName(), siguiente.getComponent().getClassName());
        assertEquals(punto.getLatitude(), siguiente.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(punto.getLongitude(), siguiente.getDoubleExtra("long", 0), 1e-6);
    }

    @Test
    public void elDestinoSeSumaAlInicio() throws Exception {
        abrir();
        NavegacionFin fin = fin(12.1276, -86.2646);
        MapView mapa = (MapView) fin.findViewById(R.id.mMapview);
        // The start pin is there before any tap.
        assertEquals(1, pines(mapa).size());
        tocar(mapa, 40, 60);
        List<OverlayItem> pines = pines(mapa);
        assertEquals(2, pines.size());
        // The tapped destination is purple and comes before the green start pin at 12.1276.
        assertEquals(R.drawable.ic_locmorada, marcador(pines.get(0)));
        assertEquals(R.drawable.ic_locverde, marcador(pines.get(1)));
        assertEquals(12.1276, pines.get(1).getPoint().getLatitude(), 1e-6);
    }

    @Test
    public void alGirarConservaElInicio() throws Exception {
        abrir();
        Intent intent = new Intent().putExtra("lat", 12.1276).putExtra("long", -86.2646);
        // recreate rebuilds the activity from its saved state; the start pin keeps its latitude.
        NavegacionFin fin = Robolectric.buildActivity(NavegacionFin.class, intent).setup().recreate().get();
        List<OverlayItem> pines = pines((MapView) fin.findViewById(R.id.mMapview));
        assertEquals(1, pines.size());
        assertEquals(12.1276, pines.get(0).getPoint().getLatitude(), 1e-6);
    }

    @Test
    public void masYMenosMuevenUnNivel() throws Exception {
        abrir();
        NavegacionFin fin = fin(12.1276, -86.2646);
        MapView mapa = (MapView) fin.findViewById(R.id.mMapview);
        fin.findViewById(R.id.btnMas).performClick();
        // One press gives 15 and a plus followed by a minus returns there, so the screen opens at
        // level 14.
        assertEquals(15, mapa.getZoomLevel());
        fin.findViewById(R.id.btnMas).performClick();
        fin.findViewById(R.id.btnMenos).performClick();
        assertEquals(15, mapa.getZoomLevel());
    }

    @Test
    public void continuarMuestraLasDosParadasMasCercanasHasta300m() throws Exception {
        abrir();
        // Metrocentro lies 67 m away, Rotonda Rubén Darío (read first) 300 m
        fin(12.1271685, -86.2641685).findViewById(R.id.btnSeguir).performClick();
        // Whole metres are listed nearest first, even though the farther stop is read first; 300 m
        // still counts as in range.
        assertEquals("67 300", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unaSolaParadaA300mNoDaAviso() throws Exception {
        abrir();
        // Rotonda Rubén Darío is 303 m away
        fin(12.1271455, -86.2641455).findViewById(R.id.btnSeguir).performClick();
        // At 303 m Rotonda Rubén Darío is out of range; Metrocentro, about 70 m away, is left
        // alone, and no toast appears.
        assertNull(ShadowToast.getLatestToast());
    }
}
