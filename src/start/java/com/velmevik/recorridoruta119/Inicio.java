/*
 * Calls Pantallas.iniciar and then prints the launched activity's class and title, the route
 * spinner's items and current choice, both end-stop labels, each pin's title and point, and the
 * text of any dialog still open. It finally renders the whole window into a bitmap and writes it
 * as a PNG. iniciar waits until no progress dialog shows, so every value printed is read after the
 * bundled tiles are in place.
 */
package com.velmevik.recorridoruta119;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher does, under Robolectric (through Pantallas.iniciar, which resolves
 * the manifest's launcher activity), prints what its first screen shows and saves a screenshot as
 * target/inicio.png. The README's start command runs it; it is no test.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inicio extends Pantallas {

    @Test
    public void arrancar() throws Exception {
        Activity activity = iniciar();

        Spinner rutas = (Spinner) activity.findViewById(R.id.cb_ruta);
        StringBuilder lista = new StringBuilder();
        for (int i = 0; i < rutas.getCount(); i++) {
            // The separator is skipped before the first item, so the two routes of a first start
            // print as "119, 110".
            lista.append(i == 0 ? "" : ", ").append(rutas.getItemAtPosition(i));
        }
        System.out.println("Pantalla: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        System.out.println("Rutas: " + lista + "; elegida: " + rutas.getSelectedItem());
        System.out.println("tv_ida: " + ((TextView) activity.findViewById(R.id.tv_ida)).getText());
        System.out.println("tv_vuelta: " + ((TextView) activity.findViewById(R.id.tv_vuelta)).getText());
        for (OverlayItem pin : pines((MapView) activity.findViewById(R.id.mapView))) {
            System.out.println("Pin: " + pin.getTitle() + " " + pin.getPoint());
        }
        Dialog dialogo = dialogo();
        if (dialogo != null) {
            // textos ends each text view with a newline; these become spaces so the dialog prints
            // on one line.
            System.out.println("Diálogo abierto: " + textos(dialogo).replace('\n', ' '));
        }

        View pantalla = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out width and height; createBitmap throws if
        // either is zero.
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        // A relative path, so target/ must already exist under the runner's working directory; PNG
        // is lossless, so the quality value of 100 has no effect.
        try (FileOutputStream png = new FileOutputStream("target/inicio.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Captura: target/inicio.png");
    }
}
