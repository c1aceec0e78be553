package com.velmevik.recorridoruta119;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher does, under Robolectric: resolves the manifest's launcher
 * activity, starts it, prints what its first screen shows and saves a screenshot as
 * target/inicio.png. The README's start command runs it; it is no test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inicio {

    @Test
    @SuppressWarnings("unchecked")
    public void iniciar() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Spinner rutas = activity.findViewById(R.id.cb_ruta);
        StringBuilder lista = new StringBuilder();
        for (int i = 0; i < rutas.getCount(); i++) {
            lista.append(i == 0 ? "" : ", ").append(rutas.getItemAtPosition(i));
        }
        System.out.println("Pantalla: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        System.out.println("Rutas: " + lista + "; elegida: " + rutas.getSelectedItem());
        System.out.println("tv_ida: " + ((TextView) activity.findViewById(R.id.tv_ida)).getText());
        System.out.println("tv_vuelta: " + ((TextView) activity.findViewById(R.id.tv_vuelta)).getText());
        MapView mapa = activity.findViewById(R.id.mapView);
        for (Overlay overlay : mapa.getOverlays()) {
            if (overlay instanceof ItemizedIconOverlay) {
                ItemizedIconOverlay<?> pins = (ItemizedIconOverlay<?>) overlay;
                for (int i = 0; i < pins.size(); i++) {
                    System.out.println("Pin: " + pins.getItem(i).getTitle() + " " + pins.getItem(i).getPoint());
                }
            }
        }
        for (android.app.Dialog dialogo : ShadowDialog.getShownDialogs()) {
            if (dialogo.isShowing()) {
                System.out.println("Diálogo abierto: " + texto(dialogo.getWindow().getDecorView()));
            }
        }

        View pantalla = activity.getWindow().getDecorView();
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        try (FileOutputStream png = new FileOutputStream("target/inicio.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Captura: target/inicio.png");
    }

    private static String texto(View vista) {
        if (vista instanceof TextView) {
            return ((TextView) vista).getText() + " ";
        }
        StringBuilder texto = new StringBuilder();
        if (vista instanceof android.view.ViewGroup) {
            android.view.ViewGroup grupo = (android.view.ViewGroup) vista;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                texto.append(texto(grupo.getChildAt(i)));
            }
        }
        return texto.toString();
    }
}
