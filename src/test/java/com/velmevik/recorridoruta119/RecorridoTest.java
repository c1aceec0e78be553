/*
 * Exercises the route screen after the first-run help is closed. Choosing route 110 resets the
 * direction to outbound and loads its ends and four pins. The direction buttons swap the end
 * labels and pin sets. Tapping a stop opens its details with the routes through it. The stop list
 * centres and zooms the map on the chosen stop. The menu opens a mail chooser, the help and the
 * trip screen.
 */
package com.velmevik.recorridoruta119;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.velmevik.recorridoruta119.Actividades.NavegacionInicio;
import com.velmevik.recorridoruta119.Actividades.Recorrido119;

import org.junit.Test;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/** The route screen. */
public class RecorridoTest extends Pantallas {

    /**
     * Each test sets this before texto or mapa is called.
     */
    private Recorrido119 recorrido;

    private String texto(int id) {
        return ((TextView) recorrido.findViewById(id)).getText().toString();
    }

    private MapView mapa() {
        return (MapView) recorrido.findViewById(R.id.mapView);
    }

    @Test
    public void otraRutaCargaSusParadasEnIda() throws Exception {
        recorrido = abrir();
        ((RadioButton) recorrido.findViewById(R.id.rbVuelta)).performClick();
        ((Spinner) recorrido.findViewById(R.id.cb_ruta)).setSelection(1);
        // A Spinner's selection reaches its listener through the main looper, so idle runs first.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Mercado Oriental", texto(R.id.tv_ida));
        assertEquals("Rotonda Cristo Rey", texto(R.id.tv_vuelta));
        assertEquals(4, pines(mapa()).size());
        // The route change switches back to outbound, even though return was picked first.
        assertTrue(((RadioButton) recorrido.findViewById(R.id.rbIda)).isChecked());
    }

    @Test
    public void idaYVueltaMuestranSuSentido() throws Exception {
        recorrido = abrir();
        ((RadioButton) recorrido.findViewById(R.id.rbVuelta)).performClick();
        assertEquals("Rotonda El Güegüense", texto(R.id.tv_ida));
        assertEquals("Terminal Villa Libertad", texto(R.id.tv_vuelta));
        assertEquals(4, pines(mapa()).size());
        // On the return leg the first pin is green too.
        assertEquals(R.mipmap.tipoverde, marcador(pines(mapa()).get(0)));

        ((RadioButton) recorrido.findViewById(R.id.rbIda)).performClick();
        assertEquals("Terminal Villa Libertad", texto(R.id.tv_ida));
        // Back on outbound, the five pins of route 119 return.
        assertEquals(5, pines(mapa()).size());
    }

    @Test
    public void tocarUnaParadaMuestraSusRutas() throws Exception {
        recorrido = abrir();
        // Centring on Metrocentro's coordinates puts its pin in the middle of the view.
        mapa().getController().setCenter(new GeoPoint(12.1276, -86.2646));
        // the pin stands on the stop: a finger lands on it just above that point
        tocar(mapa(), mapa().getWidth() / 2, mapa().getHeight() / 2 - 8);

        Dialog parada = dialogo();
        assertEquals("Metrocentro", ((TextView) parada.findViewById(R.id.txtNParada)).getText());
        // The stop is third on the outbound leg, and both routes through it are listed as
        // outbound.
        assertEquals("No. 3", ((TextView) parada.findViewById(R.id.txtOrden)).getText());
        assertEquals("En esta calle la ruta se dirije de Este a Oeste",
                ((TextView) parada.findViewById(R.id.txtDireccion)).getText());
        assertEquals("Por esta parada pasan las siguientes rutas:\n\nLa ruta 119 en su recorrido de ida"
                + "\nla ruta 110 en su recorrido de ida",
                ((TextView) parada.findViewById(R.id.txtRutasquepasan)).getText());
    }

    @Test
    public void listadoCentraElMapaEnLaParadaElegida() throws Exception {
        recorrido = abrir();
        ((RadioButton) recorrido.findViewById(R.id.rbVuelta)).performClick();
        recorrido.findViewById(R.id.btn_listado).performClick();
        // Runs what the button posted, so the list dialog is open.
        shadowOf(Looper.getMainLooper()).idle();

        ListView lista = (ListView) dialogo().findViewById(R.id.lv_listado);
        assertEquals(4, lista.getCount());
        // Row 1 is the second stop; its order, name and direction are separate text views, each
        // ended by a newline in textos.
        assertEquals("2- \nRotonda Rubén Darío\nEn esta calle la ruta se dirije de Oeste a Este\n",
                textos(lista.getAdapter().getView(1, null, lista)));

        // With a null view, performItemClick calls the item listener for position 1 directly.
        lista.performItemClick(null, 1, 1);
        assertNull(dialogo());
        // Picking the stop closes the dialog and zooms to level 18 on Rotonda Rubén Darío's point.
        assertEquals(18, mapa().getZoomLevel());
        assertEquals(12.1291, mapa().getMapCenter().getLatitude(), 1e-4);
        assertEquals(-86.2661, mapa().getMapCenter().getLongitude(), 1e-4);
    }

    @Test
    public void contactarEnviaUnCorreo() throws Exception {
        recorrido = abrir();
        shadowOf(recorrido).clickMenuItem(R.id.action_contact);
        dialogo().findViewById(R.id.btnContactar).performClick();

        // The mail intent is wrapped in a chooser; its recipient and subject come from string
        // resources.
        Intent selector = shadowOf(recorrido).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent correo = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, correo.getAction());
        assertArrayEquals(new String[] {recorrido.getString(R.string.correo)},
                correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(recorrido.getString(R.string.correo_titulo), correo.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void ayudaDelMenu() throws Exception {
        recorrido = abrir();
        shadowOf(recorrido).clickMenuItem(R.id.action_localizacion);
        Dialog ayuda = dialogo();
        // The menu's help text differs from the first-run help, which says "Elige una ruta".
        assertTrue(textos(ayuda).contains("Listado muestra sus paradas"));
        ayuda.findViewById(R.id.btnAceptar).performClick();
        assertNull(dialogo());
    }

    @Test
    public void comoLlegoAbreNavegacionInicio() throws Exception {
        recorrido = abrir();
        shadowOf(recorrido).clickMenuItem(R.id.action_reportar);
        // Robolectric only records the started intent, so the check is on the target class name.
        assertEquals(NavegacionInicio.class.getName(),
                shadowOf(recorrido).getNextStartedActivity().getComponent().getClassName());
    }
}
