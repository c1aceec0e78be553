/*
 * Checks the state after a launcher start. The database file must exist at version "1", and the
 * spinner must be on 119 with its two end stops. There must be five pins coloured by position, and
 * the tile archive must match the asset byte for byte. The first-run help must store "Si" when
 * accepted. The second test presets that flag and expects no dialog.
 */
package com.velmevik.recorridoruta119;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.Spinner;
import android.widget.TextView;

import com.velmevik.recorridoruta119.Actividades.Recorrido119;
import com.velmevik.recorridoruta119.Utiles.DBHelper;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The first start through the launcher. */
public class ArranqueTest extends Pantallas {

    @Test
    public void primerInicioMuestraLaRuta119ConSusPinesYLaAyuda() throws Exception {
        Recorrido119 recorrido = iniciar();

        // The database file is named ic_launcher; only its presence is checked here.
        assertTrue(app.getDatabasePath("ic_launcher").isFile());
        assertEquals("1", DBHelper.getInstance(app).version);
        Spinner rutas = (Spinner) recorrido.findViewById(R.id.cb_ruta);
        assertEquals(2, rutas.getCount());
        assertEquals("119", rutas.getSelectedItem());
        assertEquals("110", rutas.getItemAtPosition(1));
        assertEquals("Terminal Villa Libertad", ((TextView) recorrido.findViewById(R.id.tv_ida)).getText().toString());
        assertEquals("Rotonda El Güegüense", ((TextView) recorrido.findViewById(R.id.tv_vuelta)).getText().toString());

        List<OverlayItem> pines = pines((MapView) recorrido.findViewById(R.id.mapView));
        // Five pins for route 119 outbound; RecorridoTest sees four on the return leg.
        assertEquals(5, pines.size());
        assertEquals(12.1373, pines.get(0).getPoint().getLatitude(), 1e-6);
        // Green on the first pin, blue on a middle one, purple on the last.
        assertEquals(R.mipmap.tipoverde, marcador(pines.get(0)));
        assertEquals(R.mipmap.tipoazul, marcador(pines.get(2)));
        assertEquals(R.mipmap.tipomorada, marcador(pines.get(4)));

        File mapa = new File(Environment.getExternalStorageDirectory(), "osmdroid/osmdroid.zip");
        try (java.io.InputStream asset = app.getAssets().open("osmdroid.zip")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(mapa.toPath()));
        }

        Dialog ayuda = dialogo();
        assertTrue(textos(ayuda).contains("Elige una ruta"));
        ayuda.findViewById(R.id.btnAceptar).performClick();
        assertNull(dialogo());
        // This is the same key that laAyudaVistaNoVuelveASalir writes beforehand to skip the help.
        assertEquals("Si", app.getSharedPreferences("abiertofile", 0).getString("abierto", null));
    }

    @Test
    public void laAyudaVistaNoVuelveASalir() throws Exception {
        // commit writes synchronously, so the flag is stored before iniciar reads it.
        app.getSharedPreferences("abiertofile", 0).edit().putString("abierto", "Si").commit();
        iniciar();
        assertNull(dialogo());
    }
}
