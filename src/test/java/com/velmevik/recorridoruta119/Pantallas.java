package com.velmevik.recorridoruta119;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.Parse;
import com.velmevik.recorridoruta119.Actividades.Recorrido119;
import com.velmevik.recorridoruta119.Utiles.DBHelper;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: starting the app as a launcher does, and looking at and touching its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class Pantallas {

    protected Context app;

    @Before
    public void nuevoProceso() {
        app = RuntimeEnvironment.getApplication();
        // each test is a new process: the helper kept in a static is built again for this
        // run's database folder
        DBHelper.restart(app);
    }

    @After
    public void finDelProceso() throws Exception {
        // the process ends: Crouton's queue and Parse's set-up are statics that would outlive
        // this run in the same JVM
        Crouton.cancelAllCroutons();
        // Parse's offline queue has no connectivity notifier here: it is dropped, not stopped
        Field cola = Parse.class.getDeclaredField("eventuallyQueue");
        cola.setAccessible(true);
        cola.set(null, null);
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
    }

    protected Recorrido119 iniciar() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> activity = Class.forName(launch.getComponent().getClassName());
        Recorrido119 recorrido = (Recorrido119) Robolectric.buildActivity(activity.asSubclass(Activity.class), launch)
                .setup().get();
        // the bundled tile archive is copied behind a progress dialog
        esperar(() -> !(dialogo() instanceof ProgressDialog));
        return recorrido;
    }

    /** Starts the app and closes the first-run help, as a user does. */
    protected Recorrido119 abrir() throws Exception {
        Recorrido119 recorrido = iniciar();
        dialogo().findViewById(R.id.btnAceptar).performClick();
        return recorrido;
    }

    protected static void esperar(BooleanSupplier condicion) throws InterruptedException {
        for (int i = 0; i < 400 && !condicion.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condicion.getAsBoolean());
    }

    /** Every text the view shows, its children's included. */
    protected static String textos(View vista) {
        if (vista instanceof TextView) {
            return ((TextView) vista).getText() + "\n";
        }
        StringBuilder texto = new StringBuilder();
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                texto.append(textos(((ViewGroup) vista).getChildAt(i)));
            }
        }
        return texto.toString();
    }

    protected static String pantalla(Activity activity) {
        return textos(activity.getWindow().getDecorView());
    }

    protected static String textos(Dialog dialogo) {
        return textos(dialogo.getWindow().getDecorView());
    }

    /** The dialog shown last of those still open. */
    protected static Dialog dialogo() {
        List<Dialog> abiertos = new ArrayList<>();
        for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
            if (dialogo.isShowing()) {
                abiertos.add(dialogo);
            }
        }
        return abiertos.isEmpty() ? null : abiertos.get(abiertos.size() - 1);
    }

    protected static int marcador(OverlayItem pin) {
        return shadowOf(pin.getDrawable()).getCreatedFromResId();
    }

    protected static List<OverlayItem> pines(MapView mapa) {
        List<OverlayItem> pines = new ArrayList<>();
        for (Object overlay : mapa.getOverlays()) {
            if (overlay instanceof ItemizedIconOverlay) {
                for (int i = 0; i < ((ItemizedIconOverlay<?>) overlay).size(); i++) {
                    pines.add(((ItemizedIconOverlay<?>) overlay).getItem(i));
                }
            }
        }
        return pines;
    }

    /** Draws the map as the screen does, then taps it at the point of the view. */
    protected static void tocar(MapView mapa, int x, int y) {
        mapa.draw(new Canvas(Bitmap.createBitmap(mapa.getWidth(), mapa.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        mapa.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mapa.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
