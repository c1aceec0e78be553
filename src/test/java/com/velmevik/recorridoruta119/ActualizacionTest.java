/*
 * Presses the download menu item twice on one route screen. The first press must report a
 * successful update and leave a third route, "120", in the spinner. The second press must report
 * that the data is already current.
 */
package com.velmevik.recorridoruta119;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import com.velmevik.recorridoruta119.Actividades.Recorrido119;

import org.junit.Test;

/** "Actualizar" against the local Parse Server that stubs/start.sh runs. */
public class ActualizacionTest extends Pantallas {

    @Test
    public void actualizarDescargaLaBaseNuevaYLuegoYaEstaAlDia() throws Exception {
        Recorrido119 recorrido = iniciar();
        shadowOf(recorrido).clickMenuItem(R.id.action_download);
        esperar(() -> pantalla(recorrido).contains("¡La base de datos fue actualizada correctamente!"));
        Spinner rutas = (Spinner) recorrido.findViewById(R.id.cb_ruta);
        // Two routes before the update (119 and 110), plus the downloaded one at index 2.
        assertEquals(3, rutas.getCount());
        assertEquals("120", rutas.getItemAtPosition(2));

        shadowOf(recorrido).clickMenuItem(R.id.action_download);
        esperar(() -> pantalla(recorrido).contains("¡Ya tienes la última actualización!"));
    }
}
