package com.velmevik.recorridoruta119.Actividades;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.velmevik.recorridoruta119.Objetos.Parada;
import com.velmevik.recorridoruta119.Objetos.ParadaPorLocalizacion;
import com.velmevik.recorridoruta119.Objetos.Ruta_Parada;
import com.velmevik.recorridoruta119.R;
import com.velmevik.recorridoruta119.Utiles.DBHelper;
import com.velmevik.recorridoruta119.Utiles.OverlayItemModificado;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.bonuspack.overlays.MapEventsOverlay;
import org.osmdroid.bonuspack.overlays.MapEventsReceiver;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;

/**
 * Second step of the trip: shows the start position passed in from NavegacionInicio, lets the user
 * tap a destination, and lists the stops near the start.
 */
public class NavegacionFin extends ActionBarActivity {
    /*Controles de lo UI */
    Button btnLocUser, btnMas, btnMenos,btnContinuar;
    /*Usado para los tipos de mapas  */
    private MapView mMapView;
    /**
     * gpUserLoc is only set from the launching intent's "lat" and "long" extras; destinoUser is
     * only set by a map tap.
     */
    private  GeoPoint gpUserLoc, destinoUser;


    int MAP_ZOOM = 14;
    /**
     * Current zoom level, changed by the + and - buttons; it starts equal to MAP_ZOOM.
     */
    int zoom = MAP_ZOOM;

    private DBHelper myDbHelper; //clase que contiene las consultas necesarias para obtener los datos desde la BD.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run first because the later init steps use the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navegacion_fin);
        initUI(); //inicializa los componentes de la UI
        initMapView(); //inicializa el mapa
        initUIEvents(); //inicializa los eventos
        initDB(); //Inicializa el SQLite.

        // Read on every create: a recreated activity (e.g. after rotation) keeps its launching
        // intent, so the start point comes again from the same extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
             // The keys must match the ones NavegacionInicio puts in the intent.
             gpUserLoc = new GeoPoint(extras.getDouble("lat"),extras.getDouble("long"));
        }
        // Draws the start pin without clearing overlays, so the tap overlay added in initUIEvents
        // stays active.
        pinLocalizacion();
    }


    private void initUIEvents() {
        /*Evento OnClick del boton Mas*/
        btnMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoom++;
                mMapView.getController().setZoom(zoom);
                mMapView.invalidate();
            }
        });
        /*Evento OnClick del boton Menos*/
        btnMenos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoom--;
                mMapView.getController().setZoom(zoom);
                mMapView.invalidate();
            }
        });
        /*Evento OnClick del boton btnContinuar. Muestra las distancias de las dos paradas mas cercanas al usuario.*/
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int  contadorDU=0;
                List<ParadaPorLocalizacion> pInicioList = new ArrayList<ParadaPorLocalizacion>();

                /*Las paradas a 300mts o menos del usuario se agregan a una lista filtrada, ordenada por distancia*/
                for (Parada p : myDbHelper.lstParadas) {

                    double dLatitud, dLongitud;
                    // Coordinates are stored as strings; parseDouble throws on a null or
                    // non-numeric value and ends the click handler.
                    dLatitud = Double.parseDouble(p.getP_latitud());
                    dLongitud = Double.parseDouble(p.getP_longitud());
                    GeoPoint paradaGEO = new GeoPoint(dLatitud, dLongitud);
                    // osmdroid returns the distance in whole meters as an int.
                    int distanciaUsuario = gpUserLoc.distanceTo(paradaGEO);
                    // Only stops within 300 m count; with none in range the list stays empty and
                    // nothing is shown.
                    if (distanciaUsuario <= 300) {
                        contadorDU++;
                        ParadaPorLocalizacion ppl = new ParadaPorLocalizacion();
                        ppl.setDistanciaMetros(distanciaUsuario);
                        ppl.setP_nombre(p.getP_nombre());
                        ppl.setP_longitud(p.getP_longitud());
                        ppl.setP_latitud(p.getP_latitud());
                        ppl.setP_id(p.getP_id());
                        pInicioList.add(ppl);
                        // Sorting after each add keeps the list ordered nearest first.
                        Collections.sort(pInicioList, new Comparator<ParadaPorLocalizacion>() {
                            @Override
                            public int compare(ParadaPorLocalizacion p1, ParadaPorLocalizacion p2) {
                                // Distances here are at most 300, so this subtraction cannot
                                // overflow; e.g. 120 - 250 = -130 puts the 120 m stop first.
                                return p1.getDistanciaMetros() - p2.getDistanciaMetros();
                            }
                        });
                    }
                }

                // Shows the two nearest distances, e.g. "85 140"; with fewer than two stops in
                // range no message appears.
                if (pInicioList.size() >= 2) {
                    Toast.makeText(NavegacionFin.this, pInicioList.get(0).getDistanciaMetros()+" "+pInicioList.get(1).getDistanciaMetros(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        /*Evento OnClick del mapView.*/
        mapviewClickEvento();
    }

    private void initDB(){
        // poblar la lista el objeto con todas las Paradas y Rutas
        myDbHelper = DBHelper.getInstance(this);
        // Fills the stop list that the Continuar handler reads.
        myDbHelper.getAllParadas();
    }

    /**
     * Adds the tap-listening overlay. Anything that clears the overlays must call this again, or
     * taps stop being received.
     */
    private void mapviewClickEvento() {

        //creamos el listener.
        MapEventsReceiver mReceive = new MapEventsReceiver() {

            @Override
            public boolean longPressHelper(GeoPoint geoPoint) {
                return false;
            }

            @Override
            public boolean singleTapConfirmedHelper(GeoPoint geoPoint) {
                //aka un solo toqueteo en el mapa: marca el destino del usuario
                destinoUser =geoPoint;
                // pinDestino clears all overlays, so the start pin has to be redrawn after it.
                pinDestino();
                //unir pinDestino y pinLocaliazcion en una sola funcion o::::::::: afectaria el central del map.
                pinLocalizacion();
                // Returning false leaves the tap unconsumed, so other overlays can still receive
                // it.
                return false;
            }
        };
        MapEventsOverlay OverlayEventos = new MapEventsOverlay(this, mReceive);
        mMapView.getOverlays().add(OverlayEventos);
        mMapView.invalidate();
    }

    private void pinLocalizacion() {
        //para probar,  aqui va la logic de mostrar el pin...
        ArrayList<OverlayItemModificado> anotherOverlayItemArray = new ArrayList<OverlayItemModificado>();
        Ruta_Parada rp = new Ruta_Parada();

        // Uses an empty Ruta_Parada because this pin marks a position, not a stop.
        OverlayItemModificado oimParada = new OverlayItemModificado(new GeoPoint(gpUserLoc), rp, this);
        Drawable marker = getResources().getDrawable(R.drawable.ic_locverde);
        int markerWidth = marker.getIntrinsicWidth();
        int markerHeight = marker.getIntrinsicHeight();
        marker.setBounds(0, markerHeight, markerWidth, 0);
        oimParada.setMarker(marker);
        anotherOverlayItemArray.add(oimParada);

        final ItemizedIconOverlay.OnItemGestureListener<OverlayItemModificado> myOnItemGestureListener
                = new ItemizedIconOverlay.OnItemGestureListener<OverlayItemModificado>() {

            @Override
            public boolean onItemLongPress(int arg0, OverlayItemModificado arg1) {
                return false;
            }

            @Override
            public boolean onItemSingleTapUp(int index, OverlayItemModificado item) {
                // Returning true marks the tap on the pin as handled.
                return true;
            }
        };

        ItemizedOverlayWithFocus<OverlayItemModificado> anotherItemizedIconOverlay = new ItemizedOverlayWithFocus<OverlayItemModificado>(this, anotherOverlayItemArray, myOnItemGestureListener);
        mMapView.getOverlays().add(anotherItemizedIconOverlay);
        mMapView.invalidate();
    }

    /**
     * Rebuilds the overlays with the tap listener and the destination pin. The start pin is added
     * afterwards by the caller.
     */
    private void pinDestino(){
        //para probar,  aqui va la logic de mostrar el pin...
        //se limpian los overlays y se vuelve a registrar el evento de toque del mapa
        mMapView.getOverlays().clear();
        // Must follow clear(), which also removed the tap overlay.
        mapviewClickEvento();
        ArrayList<OverlayItemModificado> anotherOverlayItemArray = new ArrayList<OverlayItemModificado>();
        Ruta_Parada rp = new Ruta_Parada();
        OverlayItemModificado oimParada = new OverlayItemModificado(new GeoPoint(destinoUser), rp, this);
        Drawable marker = getResources().getDrawable(R.drawable.ic_locmorada);
        int markerWidth = marker.getIntrinsicWidth();
        int markerHeight = marker.getIntrinsicHeight();
        marker.setBounds(0, markerHeight, markerWidth, 0);
        oimParada.setMarker(marker);
        anotherOverlayItemArray.add(oimParada);

        final ItemizedIconOverlay.OnItemGestureListener<OverlayItemModificado> myOnItemGestureListener
                = new ItemizedIconOverlay.OnItemGestureListener<OverlayItemModificado>() {

            @Override
            public boolean onItemLongPress(int arg0, OverlayItemModificado arg1) {
                return false;
            }

            @Override
            public boolean onItemSingleTapUp(int index, OverlayItemModificado item) {
                return true;
            }
        };

        ItemizedOverlayWithFocus<OverlayItemModificado> anotherItemizedIconOverlay = new ItemizedOverlayWithFocus<OverlayItemModificado>(this, anotherOverlayItemArray, myOnItemGestureListener);
        mMapView.getOverlays().add(anotherItemizedIconOverlay);
        mMapView.invalidate();
    }

    private void initUI() {
        btnLocUser = (Button) findViewById(R.id.btnLocUser);
        btnMas = (Button) findViewById(R.id.btnMas);
        btnMenos = (Button) findViewById(R.id.btnMenos);
        mMapView = (MapView) findViewById(R.id.mMapview);
        btnContinuar = (Button) findViewById(R.id.btnSeguir);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_navegacion_fin, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initMapView() {
        // Multi-touch is off, so zoom only changes through the buttons.
        mMapView.setMultiTouchControls(false); //para que no se apliquen evento multitouch.
        mMapView.setClickable(true);
        mMapView.setMaxZoomLevel(19);
        mMapView.getController().setZoom(MAP_ZOOM); //setea el zoom por defecto.
        // Default center shown before any pin is placed.
        mMapView.getController().setCenter(new GeoPoint(12.135434, -86.256637));
        // Tiles come only from local cache or archives; no network fetch is made.
        mMapView.setUseDataConnection(false); //opcional para decirle que se use solo cache y que no use wifi/3G
        mMapView.setTileSource(new XYTileSource("MapquestOSM",
                ResourceProxy.string.mapquest_osm, 0, 18, 256, ".jpg", new String[]{
                "http://otile1.mqcdn.com/tiles/1.0.0/map/",
                "http://otile2.mqcdn.com/tiles/1.0.0/map/",
                "http://otile3.mqcdn.com/tiles/1.0.0/map/",
                "http://otile4.mqcdn.com/tiles/1.0.0/map/"}
        ));
    }
}
