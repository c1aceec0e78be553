/*
 * Tests the "my location" button of the route screen under Robolectric. Each test shapes the
 * shadowed location service, opens the screen, clicks the button, and then reads the map's pins or
 * the open dialog. The cases are a fix just inside the limit around Managua, one just outside it,
 * and no location at all.
 */
package com.velmevik.recorridoruta119;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.RadioButton;

import com.velmevik.recorridoruta119.Actividades.Recorrido119;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

import java.util.List;

/** "Mi ubicación" through GPSTracker and the system's location service. */
public class UbicacionTest extends Pantallas {

    private Recorrido119 recorrido;

    /**
     * A null proveedor disables both providers and stores no fix. Otherwise both are enabled, but
     * the fix is stored only under proveedor. The longitude is fixed, so only latitude moves the
     * distance.
     */
    private void ubicacion(String proveedor, double latitud) throws Exception {
        LocationManager servicio = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(servicio).setProviderEnabled(LocationManager.GPS_PROVIDER, proveedor != null);
        shadowOf(servicio).setProviderEnabled(LocationManager.NETWORK_PROVIDER, proveedor != null);
        if (proveedor != null) {
            Location posicion = new Location(proveedor);
            posicion.setLatitude(latitud);
            posicion.setLongitude(-86.262409);
            shadowOf(servicio).setLastKnownLocation(proveedor, posicion);
        }
        // The screen must open only after the service is shaped, because the click reads it.
        recorrido = abrir();
        recorrido.findViewById(R.id.btnUserloc).performClick();
    }

    private List<OverlayItem> pines() {
        return pines((MapView) recorrido.findViewById(R.id.mapView));
    }

    @Test
    public void enManaguaMarcaAlUsuarioYLoConservaAlCambiarDeSentido() throws Exception {
        // 9.9 km north of Managua's centre
        ubicacion(LocationManager.NETWORK_PROVIDER, 12.224646);
        assertEquals(6, pines().size());
        // The user marker is last, after the five pins that are there without it.
        OverlayItem usuario = pines().get(5);
        assertEquals(R.mipmap.ic_miloca, marcador(usuario));
        assertEquals(12.224646, usuario.getPoint().getLatitude(), 1e-6);
        MapView mapa = (MapView) recorrido.findViewById(R.id.mapView);
        // The centre is checked more loosely than the marker itself.
        assertEquals(12.224646, mapa.getMapCenter().getLatitude(), 1e-3);

        ((RadioButton) recorrido.findViewById(R.id.rbVuelta)).performClick();
        // After switching direction there are five pins, and the user marker is still last.
        assertEquals(5, pines().size());
        assertEquals(R.mipmap.ic_miloca, marcador(pines().get(4)));
    }

    @Test
    public void lejosDeManaguaAvisaYNoMarca() throws Exception {
        // 10.07 km north of Managua's centre
        ubicacion(LocationManager.GPS_PROVIDER, 12.226146);
        assertTrue(textos(dialogo()).contains("No te encuentras en Managua"));
        // The count stays at five, so no user marker was added.
        assertEquals(5, pines().size());
    }

    @Test
    public void sinUbicacionOfreceLosAjustes() throws Exception {
        ubicacion(null, 0);
        assertTrue(textos(dialogo()).contains("Ubicación desactivada"));
        assertEquals(5, pines().size());
    }
}
