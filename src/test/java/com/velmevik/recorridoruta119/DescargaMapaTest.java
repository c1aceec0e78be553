/*
 * Drives the map-download menu on an open route screen through five paths. With no active network
 * the screen only shows a notice. With no archive the dialog uses first-time wording. An existing
 * archive is downloaded again and must equal the served file. A missing osmdroid folder ends in
 * the failure notice and no later success. Cancelling the progress dialog shows the failure and
 * removes the file.
 */
package com.velmevik.recorridoruta119;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.velmevik.recorridoruta119.Actividades.Recorrido119;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** "Descargar mapa" from the map server's stand-in (stubs/mapserver). */
public class DescargaMapaTest extends Pantallas {

    /**
     * The app writes to this path; it exists after abrir because the start copies the bundled
     * archive there.
     */
    private final File archivo = new File(Environment.getExternalStorageDirectory(), "osmdroid/osmdroid.zip");
    private Recorrido119 recorrido;

    private String menu() {
        shadowOf(recorrido).clickMenuItem(R.id.action_descargarmapa);
        // Returns null when the menu item opens no dialog, as on the offline path; otherwise
        // returns the dialog's visible text.
        return dialogo() == null ? null : textos(dialogo());
    }

    @Test
    public void sinRedSoloAvisa() throws Exception {
        recorrido = abrir();
        // A null active network makes the menu skip its dialog and show only the offline notice.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(menu());
        esperar(() -> pantalla(recorrido).contains("¡No cuentas con una conexión a Internet!"));
    }

    @Test
    public void sinArchivoPreguntaPorPrimeraVez() throws Exception {
        recorrido = abrir();
        assertTrue(archivo.delete());
        assertTrue(menu().contains("¿Descargar el mapa para verlo sin conexión?"));
        dialogo().findViewById(R.id.btnDescargarNo).performClick();
        assertNull(dialogo());
        assertFalse(archivo.exists());
    }

    @Test
    public void conArchivoLoDescargaDeNuevo() throws Exception {
        recorrido = abrir();
        assertTrue(menu().contains("Ya tienes el mapa"));
        dialogo().findViewById(R.id.btnDescargarSi).performClick();
        assertTrue(textos(dialogo()).contains("Descargando archivos..."));

        esperar(() -> pantalla(recorrido).contains("¡El mapa fue descargado exitosamente!"));
        assertNull(dialogo());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/mapserver/files/mapas/osmdroid.zip")),
                Files.readAllBytes(archivo.toPath()));
    }

    @Test
    public void sinCarpetaAvisaQueNoSeDescargo() throws Exception {
        recorrido = abrir();
        // The file is deleted first so the folder is empty, since File.delete only removes empty
        // directories.
        assertTrue(archivo.delete() && archivo.getParentFile().delete());
        menu();
        dialogo().findViewById(R.id.btnDescargarSi).performClick();

        esperar(() -> pantalla(recorrido).contains("¡El mapa no fue descargado!"));
        esperar(() -> dialogo() == null);
        // no success message follows, while the alert shows or after it
        for (int i = 0; i < 100; i++) {
            assertFalse(pantalla(recorrido).contains("exitosamente"));
            // Each pass advances the main looper 100 ms, ten seconds in all, so a late success
            // message would appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void cancelarBorraLoDescargado() throws Exception {
        recorrido = abrir();
        menu();
        dialogo().findViewById(R.id.btnDescargarSi).performClick();
        ((ProgressDialog) dialogo()).cancel();

        esperar(() -> pantalla(recorrido).contains("¡El mapa no fue descargado!"));
        // One second of real time passes before polling, so work outside the main looper can
        // finish removing the file.
        Thread.sleep(1000);
        esperar(() -> !archivo.exists());
        assertNull(dialogo());
    }
}
