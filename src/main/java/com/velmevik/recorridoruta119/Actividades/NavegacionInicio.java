package com.velmevik.recorridoruta119.Actividades;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.velmevik.recorridoruta119.Objetos.Ruta_Parada;
import com.velmevik.recorridoruta119.R;
import com.velmevik.recorridoruta119.Utiles.DBHelper;
import com.velmevik.recorridoruta119.Utiles.OverlayItemModificado;

import java.util.ArrayList;

import org.osmdroid.ResourceProxy;
import org.osmdroid.bonuspack.overlays.MapEventsOverlay;
import org.osmdroid.bonuspack.overlays.MapEventsReceiver;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;

/**
 * First step of the trip: the user taps the map to mark the start position, which is then passed
 * to NavegacionFin.
 */
public class NavegacionInicio extends ActionBarActivity {
    /*Controles de lo UI */
    Button btnLocUser, btnMas, btnMenos,btnContinuar;
    private CheckBox dontShowAgain;

    /*Usado para los tipos de mapas  */
    private MapView mMapView;
    /**
     * Stays null until the first map tap; Continuar does nothing while it is null.
     */
    private GeoPoint gpUserLoc;

    int MAP_ZOOM = 14;
    int zoom = MAP_ZOOM;

    //Bandera en la configuracion
    String PREFS_NAME = "mensajeSkip1";

    private DBHelper myDbHelper; //clase que contiene las consultas necesarias para obtener los datos desde la BD.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navegacion_inicio);

        initUI(); //inicializa los componentes de la UI
        initMapView(); //inicializa el mapa
        initUIEvents(); //inicializa los eventos
        initDB();
        showmessage();

    }

    /**
     * Builds the help dialog every time, but shows it only when "skipMessage" is not stored as
     * "checked".
     */
    private void showmessage(){
        AlertDialog.Builder adb = new AlertDialog.Builder(this);

        LayoutInflater adbInflater = LayoutInflater.from(this);
        View mensajeLayout = adbInflater.inflate(R.layout.mensajenomostrar1, null);

         // Kept in a field because the Ok handler reads its state after the dialog is closed.
         dontShowAgain = (CheckBox)mensajeLayout.findViewById(R.id.skip);


        adb.setView(mensajeLayout);
        adb.setTitle("Di");
        adb.setMessage("Con esta funcion tu indicaras tu posicion actual y donde te quieres dirigir en el mapa de Managua. La aplicacion" +
                "buscara rutas que pasan por paradas cerca de tu posicion y conenctan con tu ubicacion de destino. Se buscaran paradas en un radio de 3 kilometros de tu posicion actual.\n\n " +
                " 1) Usa los botones + y - para acercar la vista del mapa.\n\n" +
                "2) Si sabes en que parte de Managua te encuentras, toca en el mapa dicho lugar hasta que te aparezca un pin verde.\n\n" +
                "3) Si tienes acceso a internet y tu celular cuenta con GPS, toca el boton indicado y se mostrara tu localizacion en el mapa de Managua.\n\n" +
                "4) Luego toca el boton continuar para indicar tu punto de destino en el mapa de Managua");
        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Only the exact string "checked" suppresses the dialog later; any other value
                // shows it again.
                String checkBoxResult = "NOT checked";
                if (dontShowAgain.isChecked())
                    checkBoxResult = "checked";

                // Mode 0 is private, so only this app can read the file. The choice is saved only
                // when Ok is tapped; dismissing the dialog another way saves nothing.
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("skipMessage", checkBoxResult);

                // Commit the edits!
                editor.commit();

            }
        });

        // Read preferences to see if the
        // "don't show again" box has been checked previously
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        // A missing key defaults to "NOT checked", so the dialog appears on first launch.
        String skipMessage = settings.getString("skipMessage", "NOT checked");
        if (!skipMessage.equals("checked"))
            adb.show();


    }
    private void initDB(){
        // poblar la lista el objeto con todas las Paradas y Rutas
        myDbHelper = DBHelper.getInstance(this);
        // Loads the stops here too, so the shared DBHelper instance is populated before
        // NavegacionFin uses it.
        myDbHelper.getAllParadas();
    }
    private void initUIEvents() {

        /*Evento OnClick del boton Mas*/
        btnMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zooming is done by the built-in zoom controls enabled in initMapView; these
                // buttons only redraw the map.
                mMapView.invalidate();
            }
        });
        /*Evento OnClick del boton Menos*/
        btnMenos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMapView.invalidate();
            }
        });

        /*Evento OnClick del boton btnContinuar
        * Se debe llevar la posicion con la localizacion */
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sin una posicion marcada en el mapa no hay nada que enviar
                if (gpUserLoc == null) {
                    return;
                }
                Intent intent = new Intent(NavegacionInicio.this, NavegacionFin.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                // The keys "lat" and "long" are the ones NavegacionFin reads back with getDouble.
                intent.putExtra("lat",gpUserLoc.getLatitude());
                intent.putExtra("long",gpUserLoc.getLongitude());
                startActivity(intent);
            }
        });

        /*Evento OnClick del mapView.*/
        mapviewClickEvento();

    }

    private void mapviewClickEvento() {
        //creamos el listener.
        MapEventsReceiver mReceive = new MapEventsReceiver() {

            @Override
            public boolean longPressHelper(GeoPoint geoPoint) {
                return false;
            }

            @Override
            public boolean singleTapConfirmedHelper(GeoPoint geoPoint) {
               //aka un solo toqueteo en el mapa: marca la localizacion del usuario
                gpUserLoc =geoPoint;
                // The field is assigned before pinLocalizacion runs, because pinLocalizacion reads
                // it and must not see null.
                pinLocalizacion();
                return false;
            }
        };
        MapEventsOverlay OverlayEventos = new MapEventsOverlay(this, mReceive);
        mMapView.getOverlays().add(OverlayEventos);
        mMapView.invalidate();
    }

    /**
     * Replaces all overlays with the tap listener plus one green pin, so each tap moves the single
     * start pin instead of adding another.
     */
    private void pinLocalizacion(){
        //para probar,  aqui va la logic de mostrar el pin...
        //antes de hacer click no se muestra la localizaion del usuario GPS...no esta bueno.
        mMapView.getOverlays().clear();
        // Must follow clear(), which also removed the tap overlay.
        mapviewClickEvento();
        ArrayList<OverlayItemModificado> anotherOverlayItemArray = new ArrayList<OverlayItemModificado>();
        Ruta_Parada rp = new Ruta_Parada();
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
        // Centers the map on the newly marked position.
        mMapView.getController().setCenter(gpUserLoc);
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
        getMenuInflater().inflate(R.menu.menu_navegacion_inicio, menu);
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
        mMapView.setMultiTouchControls(false); //para que no se apliquen evento multitouch.
        // Built-in zoom controls provide zoom, since multi-touch is disabled.
        mMapView.setBuiltInZoomControls(true); //habilita el zoom de Android para el mapa.
        mMapView.setClickable(true);
        mMapView.setMaxZoomLevel(19);
        mMapView.getController().setZoom(MAP_ZOOM); //setea el zoom por defecto.
        mMapView.getController().setCenter(new GeoPoint(12.135434, -86.256637));
        // Tiles come only from local cache or archives; no network fetch is made.
        mMapView.setUseDataConnection(false); //opcional para decirle que se use solo cache y que no use wifi/3G
        mMapView.setTileSource(new XYTileSource("MapquestOSM",
                ResourceProxy.string.mapquest_osm, 0, 18, 256, ".jpg",new String[]{ "http://otile1.mqcdn.com/tiles/1.0.0/map/", "http://otile2.mqcdn.com/tiles/1.0.0/map/", "http://otile3.mqcdn.com/tiles/1.0.0/map/",  "http://otile4.mqcdn.com/tiles/1.0.0/map/"}));
    }
}
