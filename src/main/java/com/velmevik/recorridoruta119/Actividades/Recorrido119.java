/*
 * Shows the bus stops of a chosen route on an osmdroid map, one direction (ida or vuelta) at a
 * time, and adds a stop list, the user's position, a database update and an offline map download.
 * onCreate opens the database through DBHelper, fills the route spinner, draws the outbound stops
 * and starts a background copy of a bundled map archive to external storage. The spinner, radio
 * group and location button redraw pins through displayPushPinsParadasIda or
 * displayPushPinsParadasVuelta, which rebuild the map overlays from DBHelper's stop lists. The
 * fields rutaActual and direct hold the current route and direction for the list dialog and the
 * location pin. Menu items start a Parse-backed database update, a map download via
 * DownloadFileAsync with a managed progress dialog, or help, contact and report screens.
 */
package com.velmevik.recorridoruta119.Actividades;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.velmevik.recorridoruta119.Objetos.Parada;
import com.velmevik.recorridoruta119.Objetos.Ruta;
import com.velmevik.recorridoruta119.Objetos.Ruta_Parada;
import com.velmevik.recorridoruta119.R;
import com.velmevik.recorridoruta119.Utiles.DBHelper;
import com.velmevik.recorridoruta119.Utiles.GPSTracker;
import com.velmevik.recorridoruta119.Utiles.OverlayItemModificado;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay.OnItemGestureListener;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;

public class Recorrido119 extends ActionBarActivity {

	private TextView pInicio;
	private TextView pFin;

	private MapView mMapView;
	private RadioGroup radioGroup;
	private Button startBtn;
	private Context context;
	private Drawable drw;
	private Drawable userLocDraw;
	private Spinner spinnerRutas;
	RadioButton rbIda;
	RadioButton rbVuelta;
	boolean pInicioSelect = false;
	/**
	 * Set to true, together with Destino, whenever a pin in the return-direction overlay is
	 * tapped.
	 */
	boolean pDestinoSelect = false;

	// la ruta q se de click
	public int Pactual = 0;
	/**
	 * Holds the stop id of the last return-direction pin tapped, and stays 0 until one is tapped.
	 */
	public int Destino = 0;

	/**
	 * Shown while the update check runs. Each final branch of the Parse callbacks, or writeToFile
	 * on the success path, dismisses it.
	 */
	private ProgressDialog progressDialog;

	private GPSTracker gps;
	/**
	 * Last accepted user position. It stays null until a fix within 10 km of the reference point
	 * is taken, and the radio-group handler redraws the location pin only when it is non-null.
	 */
	private GeoPoint gpUserLoc;
	private Button btn_listado;
	private Button btn_obtenerLoc;
	/**
	 * Blocking dialog shown only while CopyToSDCard runs.
	 */
	private ProgressDialog mProgresCopySDCard;

	/**
	 * Comes from DBHelper.getInstance and is replaced by DBHelper.restart after a database update.
	 * Its lstRutas, lstRutaParadaIda and lstRutaParadaVuelta lists feed the spinner and both
	 * overlays.
	 */
	private DBHelper myDbHelper;
	private ArrayList<Parada> paradasPormiLocacion;

	/**
	 * Folder under the external storage root that holds the map archive, used by the copy, the
	 * download, the delete and the existence check.
	 */
	private String osmDirName = "osmdroid";
	int MAP_ZOOM = 13;
	/**
	 * Route id used by the stop list dialog. It starts at 119 and changes only when the spinner
	 * reports a selection.
	 */
	int rutaActual = 119;
	/**
	 * Current direction: 1 for ida, 2 for vuelta. The radio group sets it, and mostrarListado and
	 * iniciarLocalizacion read it.
	 */
	int direct = 1;
	String destinationFileName = "osmdroid.zip";
	/**
	 * Download switch read once per chunk in DownloadFileAsync: startDownload sets it to true, and
	 * the cancel handlers set it to false so the loop closes its streams and returns.
	 */
	boolean dactivo = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of the steps matters. createDB must come first because DB_PATH is read from
		// myDbHelper, and initUI must run before initDB because initDB writes to the spinner, the
		// two labels and the map.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recorrido);
		context = this;
		createDB();
		// Replaces the static default path with the helper's real database file, so that
		// writeToFile overwrites the file the helper actually opens.
		DB_PATH = getDatabasePath(myDbHelper.getDatabaseName()).getPath();
		initUI();
		initDB();
		initMapView();
		initUIEvents();
		userLocDraw = getResources().getDrawable(R.mipmap.ic_launcher);
		mMapView.setMaxZoomLevel(19);
		mostrarmensajeinicio();
		// Runs off the UI thread behind a dialog that cannot be cancelled; it copies only when the
		// map folder does not exist yet.
		new CopyToSDCard().execute();
	}

	/**
	 * Builds one label per route from getIdNombre, in lstRutas order. Spinner position i therefore
	 * maps to lstRutas.get(i), and the selection listener relies on that.
	 */
	private void initComboRutas() {
		String[] array_spinner = new String[myDbHelper.lstRutas.size()];
		int a = 0;
		for (Ruta r : myDbHelper.lstRutas) {
			array_spinner[a] = r.getIdNombre() + "";
			a++;
		}
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, array_spinner);
		spinnerRutas.setAdapter(adapter);
	}

	/**
	 * Shows the welcome help until the user taps Aceptar once. Only the stored value "Si" under
	 * "abierto" hides it, and any other value, including the default "No", shows it. Closing the
	 * dialog with Back leaves the flag unset, so it appears again on the next start.
	 */
	private void mostrarmensajeinicio() {
		SharedPreferences prefs = getSharedPreferences("abiertofile",
				Context.MODE_PRIVATE);
		String stringadevolver = prefs.getString("abierto", "No");
		boolean esvisto = false;
		if (stringadevolver.equals("Si")) {
			esvisto = true;
		}
		if (esvisto == false) {
			final Dialog dialog = new Dialog(Recorrido119.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.custominicioayuda, null,
					false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(view);

			// A ColorDrawable with color 0 is fully transparent, so only the inflated layout's own
			// background is visible.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

			Button btnAceptar = (Button) dialog
					.findViewById(R.id.btnAceptar);
			btnAceptar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Mode 0 is MODE_PRIVATE, so this is the same preference file that was read
					// above.
					SharedPreferences settings = getSharedPreferences(
							"abiertofile", 0);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("abierto", "Si");
					// commit writes synchronously, so the flag is on disk before the dialog
					// closes.
					editor.commit();
					dialog.dismiss();
				}
			});
			dialog.show();
		}

	}

	/**
	 * Reloads the route list, rebuilds the spinner, loads both stop lists of the first route and
	 * draws its outbound pins. It needs lstRutas to be non-empty, since get(0) throws on an empty
	 * list. It also runs after a database update, so the screen reflects the new file.
	 */
	private void initDB() {
		myDbHelper = DBHelper.getInstance(this);
		myDbHelper.GetRutas();
		initComboRutas();
		myDbHelper.getAllParadasIda(myDbHelper.lstRutas.get(0).getIdNombre());
		myDbHelper.getAllParadasVuelta(myDbHelper.lstRutas.get(0)
				.getIdNombre());
		displayPushPinsParadasIda();
		// The update check in onOptionsItemSelected compares the server's dbversion with
		// myDbHelper.version.
		myDbHelper.getVersion();
	}

	private void initUIEvents() {
		spinnerRutas
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {
						// position indexes lstRutas directly because initComboRutas built the
						// spinner items in the same order.
						rutaActual = myDbHelper.lstRutas.get(position)
								.getIdNombre();
						myDbHelper.getAllParadasIda(myDbHelper.lstRutas.get(
								position).getIdNombre());
						myDbHelper.getAllParadasVuelta(myDbHelper.lstRutas.get(
								position).getIdNombre());
						displayPushPinsParadasIda();
						// If vuelta was checked, this fires the radio-group handler, which redraws
						// the outbound pins again and sets direct to 1. If ida was already
						// checked, no event fires and direct is left as it was.
						rbIda.setChecked(true);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {

					}
				});

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// verificar que radio button fue seleccionado
						if (checkedId == R.id.rbIda) {
							displayPushPinsParadasIda();

							// The redraw above clears every overlay, including the user pin, so
							// the pin is added again here when a position is known.
							if (gpUserLoc != null) {
								pinLocalizacion();
							}

							mMapView.invalidate();
							direct = 1;
						} else if (checkedId == R.id.rbVuelta) {
							displayPushPinsParadasVuelta();

							if (gpUserLoc != null) {
								pinLocalizacion();
							}

							mMapView.invalidate();
							direct = 2;
						}
					}
				});

		btn_obtenerLoc.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				iniciarLocalizacion();
			}
		});

		btn_listado.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mostrarListado();
			}
		});
	}

	AdaptadorListado cAdapter;

	/**
	 * Lists the stops of rutaActual in direction direct, read through the static
	 * DBHelper.getAllListado. Tapping a row closes the dialog and centres the map at zoom 18 on
	 * that stop. Latitude and longitude are stored as strings, so text that is not numeric makes
	 * parseDouble throw.
	 */
	private void mostrarListado() {
		final Dialog dialog = new Dialog(Recorrido119.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.custom_listado, null, false);
		dialog.setCanceledOnTouchOutside(false);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		Button btnAceptar = (Button) view.findViewById(R.id.btnAceptar);
		ListView lv_listado = (ListView) view.findViewById(R.id.lv_listado);
		// Declared final so the item click listener can read the row's coordinates.
		final ArrayList<Ruta_Parada> datos = DBHelper.getAllListado(
				rutaActual, direct);
		Log.d("---datos--", datos.size() + "");
		cAdapter = new AdaptadorListado(Recorrido119.this,
				R.layout.listview_item_listado, datos);
		lv_listado.setAdapter(cAdapter);
		lv_listado.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				GeoPoint gpu = new GeoPoint(Double.parseDouble(datos
						.get(position).getP_latitud()), Double.parseDouble(datos
								.get(position).getP_longitud()));
				mMapView.getController().setCenter(gpu); 
				mMapView.getController().setZoom(18);
			}
		});
		// The adapter was just built over datos, so this only asks the list to render again.
		cAdapter.notifyDataSetChanged();
		dialog.setContentView(view);
		btnAceptar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Sets the controls, zoom, tile source and centre. It also runs again after a successful map
	 * download, which resets the zoom to MAP_ZOOM and the centre to the fixed start point.
	 */
	private void initMapView() {
		mMapView.invalidate();

        mMapView.setBuiltInZoomControls(true);
        mMapView.setMultiTouchControls(true);
        mMapView.setClickable(true);
		mMapView.getController().setZoom(MAP_ZOOM);



        final DisplayMetrics dm = getBaseContext().getResources()
				.getDisplayMetrics();
		float scale = dm.density;

		// The tile size grows with screen density. A density of 2.0 gives 512 pixels, and 1.5
		// gives 384.
		int newScale = (int) (256 * scale);
		String[] OSMSource = new String[] { "http://a.tile.openstreetmap.org/",
				"http://b.tile.openstreetmap.org/",
		};

		ITileSource mOSM = new XYTileSource("OSM", null, 1, 18, newScale,
				".png", OSMSource);
		// Tile source covering zoom levels 1 to 18, serving .jpg tiles spread across four mirror
		// hosts.
		final ITileSource mapquestOsm = new XYTileSource("MapquestOSM",
				ResourceProxy.string.mapquest_osm, 1, 18, newScale, ".jpg",
				new String[] {
						"http://otile1.mqcdn.com/tiles/1.0.0/map/",
						"http://otile2.mqcdn.com/tiles/1.0.0/map/",
						"http://otile3.mqcdn.com/tiles/1.0.0/map/",
						"http://otile4.mqcdn.com/tiles/1.0.0/map/" });
		mMapView.setTileSource(mapquestOsm);
		// Fixed starting centre applied on every call of this method.
		final GeoPoint mapCenterPoint = new GeoPoint(12.170923, -86.265024);
		mMapView.getController().setCenter(mapCenterPoint);

	}

	/**
	 * rbIda is checked here, before initUIEvents registers the radio-group listener, so this does
	 * not trigger a redraw.
	 */
	private void initUI() {
		rbIda = (RadioButton) findViewById(R.id.rbIda);
		rbVuelta = (RadioButton) findViewById(R.id.rbVuelta);
		spinnerRutas = (Spinner) findViewById(R.id.cb_ruta);
		mMapView = (MapView) findViewById(R.id.mapView);
		radioGroup = (RadioGroup) findViewById(R.id.rGroup);
		pInicio = (TextView) findViewById(R.id.tv_ida);
		pFin = (TextView) findViewById(R.id.tv_vuelta);
		btn_listado = (Button) findViewById(R.id.btn_listado);
		btn_obtenerLoc = (Button) findViewById(R.id.btnUserloc);
		((RadioButton) findViewById(R.id.rbIda)).setChecked(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ver_recorridoen_mapa, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Handled items return true. Anything else returns whatever the superclass returns.
		boolean retorn = true;

		if (id == R.id.action_contact) {
			showContact();
		} else if (id == R.id.action_localizacion) {
			showAyuda();
		} else if (id == R.id.action_reportar) {
			reportar();
		}else if (id == R.id.action_descargarmapa){
			// The archive's existence decides the dialog: "download again" when the file is
			// present, first-time information otherwise. Both paths need a network.
			destinationFileName = "osmdroid.zip";
			File osmDir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + osmDirName + File.separator
					+ destinationFileName);
			if (osmDir.exists() == true){
				if (isNetworkAvailable()) {
					showVolverAdescargar();
				} else {
					Crouton.makeText(Recorrido119.this,
							"¡No cuentas con una conexión a Internet!",
							Style.ALERT).show();
				}
			}else{
				if (isNetworkAvailable()) {
					showInformacionMapaDescargar();
				} else {
					Crouton.makeText(Recorrido119.this,
							"¡No cuentas con una conexión a Internet!",
							Style.ALERT).show();
				}
			}

		} else if (id == R.id.action_download) {
			if (isNetworkAvailable()) {
				// Indeterminate progress dialog for the update check, dismissed on every branch
				// below.
				progressDialog = ProgressDialog.show(Recorrido119.this, "",
						"Buscando actualizacion...", true);

				ParseQuery<ParseObject> query = new ParseQuery<ParseObject>(
						"class_actualizacion");
				// Fetches the first object of class "class_actualizacion" in the background. Its
				// dbversion is compared with the local version, and only a different value leads
				// to downloading the "dbfile" bytes.
				query.getFirstInBackground(new GetCallback<ParseObject>() {
					public void done(ParseObject object, ParseException e) {
						if (e == null) {
							// Success!
							String version = object.getString("dbversion");
							// equals is called on the server value, so a null local version counts
							// as different and starts the download.
							boolean versionbool = version.equals(myDbHelper.version);
							if (versionbool == false) {
								ParseFile fileObject = (ParseFile) object
										.get("dbfile");

								fileObject
										.getDataInBackground(new GetDataCallback() {

											@Override
											public void done(byte[] data,
															 ParseException e) {
												// write to file
												if (e == null) {
													// Overwrites the database file on disk and dismisses
													// the progress dialog.
													writeToFile(data);
													// Reiniciamos la
													// base de datos
													myDbHelper = DBHelper
															.restart(Recorrido119.this);
													initDB();
												} else {
													Crouton.makeText(
															Recorrido119.this,
															"¡Hubo un error inesperado!",
															Style.ALERT).show();
													progressDialog.dismiss();
												}
											}
										});

							} else {
								String data = "¡Ya tienes la última actualización!";
								Crouton.makeText(Recorrido119.this, data,
										Style.INFO).show();
								progressDialog.dismiss();
							}
						} else {
							// Failed
							Crouton.makeText(Recorrido119.this,
									"¡No cuentas con una conexión a Internet!",
									Style.ALERT).show();
							progressDialog.dismiss();
						}
					}
				});
			} else {
				Crouton.makeText(Recorrido119.this,
						"¡No cuentas con una conexión a Internet!",
						Style.ALERT).show();
			}
		} else {
			retorn = super.onOptionsItemSelected(item);
		}
		return retorn;
	}

	/**
	 * True only when an active network exists and reports itself connected. It does not test
	 * whether a given host can be reached.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Closes the helper so the file is not held open, then truncates and replaces the whole
	 * database file with the downloaded bytes (append is false). Both branches reopen the helper
	 * and dismiss progressDialog, so the activity keeps a usable database either way.
	 */
	public void writeToFile(byte[] array) {


		try {
			myDbHelper.close();
			FileOutputStream fos = new FileOutputStream(DB_PATH, false);
			fos.write(array);
			fos.close();
			progressDialog.dismiss();
			Crouton.makeText(Recorrido119.this,
					"¡La base de datos fue actualizada correctamente!",
					Style.CONFIRM).show();

			myDbHelper.openDataBase();

		} catch (IOException e) {
			Crouton.makeText(Recorrido119.this,
					"¡Hubo un error y no se pudo actualizar la base de datos!",
					Style.INFO).show();
			progressDialog.dismiss();
			myDbHelper.openDataBase();
			e.printStackTrace();
		}

	}

	private void reportar() {
		Intent myIntent = new Intent(this, NavegacionInicio.class);
		// FLAG_ACTIVITY_PREVIOUS_IS_TOP makes the system treat this activity, rather than the new
		// one, as the top when delivering the intent.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		startActivity(myIntent);
	}

	/**
	 * Creates a new GPSTracker on every tap. With a fix more than 10000 m from the reference
	 * point, gpUserLoc is cleared and an alert is shown; otherwise the fix is stored and the pins
	 * for the current direction are redrawn with the location pin on top. Without a location
	 * provider, the tracker's settings alert is shown. For example, a fix 12 km away gives a
	 * distance of 12000, which exceeds 10000 and triggers the alert.
	 */
	private void iniciarLocalizacion() {
		// create class object
		gps = new GPSTracker(Recorrido119.this);
		// check if GPS enabled
		if (gps.canGetLocation()) {
			double latitude = gps.getLatitude();
			double longitude = gps.getLongitude();
			GeoPoint gpu = new GeoPoint(latitude, longitude);
			Log.d("La loc por instancia",
					" seria -\nLat: " + latitude + "\nLong: " + longitude);
			// Logs the static coordinates kept on GPSTracker, next to the instance values; both
			// are for logging only.
			Log.d("La loc sin instancia", " seria -\nLat: "
					+ GPSTracker.latitude + "\nLong: " + GPSTracker.longitude);
			if (gpu.distanceTo(new GeoPoint(12.135646, -86.262409)) > 10000) {
				gpUserLoc = null;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("No te encuentras en Managua, tu localizacion no sera mostrada.");
				builder.setCancelable(true);

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert = builder.create();
				alert.show();
			} else {
				gpUserLoc = gpu;
			    // Redrawing first clears the previous location pin, so only one user pin stays on
			    // the map.
			    if(direct==1){
				displayPushPinsParadasIda();
			    }
			    if(direct==2){
			    	displayPushPinsParadasVuelta();
			        }
				pinLocalizacion();

			}

		} else {
			gps.showSettingsAlert();
		}
	}

	/**
	 * Needs a non-null gpUserLoc. It adds one extra overlay on top of the stop overlay, holding an
	 * empty Ruta_Parada as its info, and centres the map on the user.
	 */
	private void pinLocalizacion() {
		final ArrayList<OverlayItemModificado> anotherOverlayItemArray = new ArrayList<OverlayItemModificado>();
		Ruta_Parada rp = new Ruta_Parada();
		OverlayItemModificado oimParada = new OverlayItemModificado(
				new GeoPoint(gpUserLoc), rp, context);
		Drawable marker = getResources().getDrawable(R.mipmap.ic_miloca);
		int markerWidth = marker.getIntrinsicWidth();
		int markerHeight = marker.getIntrinsicHeight();
		// Uses the same bounds as the stop markers, with top set to the height and bottom set to
		// 0.
		marker.setBounds(0, markerHeight, markerWidth, 0);
		oimParada.setMarker(marker);
		anotherOverlayItemArray.add(oimParada);

		OnItemGestureListener<OverlayItemModificado> myOnItemGestureListener = new OnItemGestureListener<OverlayItemModificado>() {
			@Override
			public boolean onItemLongPress(int index, OverlayItemModificado item) {
				return false;
			}

			@Override
			public boolean onItemSingleTapUp(final int index,
											 final OverlayItemModificado item) {
				// Returning true consumes the tap, so tapping the user pin opens no dialog.
				return true;
			}
		};
		ItemizedOverlayWithFocus<OverlayItemModificado> anotherItemizedIconOverlay = new ItemizedOverlayWithFocus<OverlayItemModificado>(
				this, anotherOverlayItemArray, myOnItemGestureListener);
		mMapView.getOverlays().add(anotherItemizedIconOverlay);
		mMapView.getController().setCenter(gpUserLoc);
		mMapView.invalidate();
	}

	private void showAyuda() {
		final Dialog dialog = new Dialog(Recorrido119.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.custom_ayuda, null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		Button btnAceptar = (Button) dialog.findViewById(R.id.btnAceptar);
		btnAceptar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shown when the archive already exists. Sí deletes the file and downloads it again, and No
	 * only closes the dialog.
	 */
	private void showVolverAdescargar() {
		final Dialog dialog = new Dialog(Recorrido119.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.custo_diaglo_descargardenuevo,
				null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		Button btnDescargarNo = (Button) dialog
				.findViewById(R.id.btnDescargarNo);
		Button btnDescargarSi = (Button) dialog.findViewById(R.id.btnDescargarSi);

		btnDescargarNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnDescargarSi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startDownload();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shown when no archive exists yet. Sí starts the first download, and No only closes the
	 * dialog.
	 */
	private void showInformacionMapaDescargar() {
		final Dialog dialog = new Dialog(Recorrido119.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.custom_dialog_descargarprimeravez,
				null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		Button btnDescargarNo = (Button) dialog
				.findViewById(R.id.btnDescargarNo);
		Button btnDescargarSi = (Button) dialog.findViewById(R.id.btnDescargarSi);

		btnDescargarNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnDescargarSi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startDownload();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showContact() {
		final Dialog dialog = new Dialog(Recorrido119.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.custom_acerca, null, false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		Button btnAceptar = (Button) dialog.findViewById(R.id.btnAceptar);
		Button btnContactar = (Button) dialog.findViewById(R.id.btnContactar);

		btnAceptar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnContactar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mandarCorreo();
			}
		});
		dialog.show();
	}

	/**
	 * Builds an ACTION_SEND email with type message/rfc822, taking the recipient and subject from
	 * string resources, and opens it through a chooser. If no activity can handle it, the
	 * ActivityNotFoundException is caught and a notice is shown instead.
	 */
	private void mandarCorreo() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL,
				new String[] { getResources().getString(R.string.correo) });
		i.putExtra(Intent.EXTRA_SUBJECT,
				getResources().getString(R.string.correo_titulo));
		i.putExtra(Intent.EXTRA_TEXT, "Escribir mensaje...");
		try {
			startActivity(Intent.createChooser(i, "Enviando correo..."));
		} catch (ActivityNotFoundException ex) {
			Crouton.makeText(this, "No hay correos instalados", Style.INFO)
					.show();
		}
	}

	/**
	 * Clears every overlay, then adds one pin per stop in lstRutaParadaIda. The stop whose order
	 * is 1 gets tipoverde and sets the start label, the stop whose order equals the list size gets
	 * tipomorada and sets the end label, and the rest get tipoazul. With 20 stops, order 1 is the
	 * start and order 20 is the end. Labels change only when a stop with that order exists.
	 */
	private void displayPushPinsParadasIda() {
		mMapView.getOverlays().clear();
		final ArrayList<OverlayItemModificado> anotherOverlayItemArray = new ArrayList<OverlayItemModificado>();
		for (Ruta_Parada rp : myDbHelper.lstRutaParadaIda) {
			double lat = Double.parseDouble(rp.getP_latitud());
			double lon = Double.parseDouble(rp.getP_longitud());
			OverlayItemModificado oimParada = new OverlayItemModificado(
					new GeoPoint(lat, lon), rp, context);
			Drawable marker;
			int orde = rp.getP_R_Orden();
			int listsize = myDbHelper.lstRutaParadaIda.size();
			// A list with one stop takes this branch, so that stop becomes the start and the end
			// label is left unchanged.
			if (orde == 1) {
				marker = getResources().getDrawable(R.mipmap.tipoverde);
				pInicio.setText(rp.getPnombre());
			} else if (orde == listsize) {
				marker = getResources().getDrawable(R.mipmap.tipomorada);
				pFin.setText(rp.getPnombre());
			} else {
				marker = getResources().getDrawable(R.mipmap.tipoazul);
			}
			int markerWidth = marker.getIntrinsicWidth();
			int markerHeight = marker.getIntrinsicHeight();
			marker.setBounds(0, markerHeight, markerWidth, 0);
			oimParada.setMarker(marker);
			anotherOverlayItemArray.add(oimParada);
		}

		// Tapping a pin opens a dialog with the stop's name, its order as "No. n", its cardinal
		// address, and every route passing through it as returned by getRutasquepasanporXparada.
		OnItemGestureListener<OverlayItemModificado> myOnItemGestureListener = new OnItemGestureListener<OverlayItemModificado>() {
			@Override
			public boolean onItemLongPress(int index, OverlayItemModificado item) {
				return false;
			}

			@Override
			public boolean onItemSingleTapUp(final int index,
											 final OverlayItemModificado item) {
				final Dialog dialog = new Dialog(Recorrido119.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View view = inflater
						.inflate(R.layout.customdialog, null, false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setContentView(view);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

				TextView txtTitle = (TextView) dialog
						.findViewById(R.id.txtNParada);
				txtTitle.setText(item.pinfo.getPnombre());

				TextView txtOrden = (TextView) dialog
						.findViewById(R.id.txtOrden);
				txtOrden.setText("No. " + item.pinfo.getP_R_Orden());

				TextView txtDireccion = (TextView) dialog
						.findViewById(R.id.txtDireccion);
				txtDireccion.setText(item.pinfo.getDireccioncardinal());

				TextView txtRutasquepasan = (TextView) dialog
						.findViewById(R.id.txtRutasquepasan);
				List<Ruta_Parada> rutasQuePasan = myDbHelper
						.getRutasquepasanporXparada(item.pinfo.getP_id());
				StringBuilder sb = new StringBuilder();
				// Counts the routes appended so far, so only the first line starts with a capital
				// "La". For routes 5 (ida) and 7 (vuelta) the text reads "La ruta 5 en su
				// recorrido de ida" followed by "la ruta 7 en su recorrido de vuelta".
				int iniciado = 0;
				sb.append("Por esta parada pasan las siguientes rutas:\n");
				for (Ruta_Parada ruta_parada : rutasQuePasan) {
					String tipo = "";
					// A value of 1 means ida, and any other value is shown as vuelta.
					if (ruta_parada.getPR_idaovuelta() == 1) {
						tipo = "ida";
					} else {
						tipo = "vuelta";
					}
					if (iniciado > 0) {
						sb.append("\nla ruta "
								+ ruta_parada.getP_R_id()
								+ " en su recorrido de "
								+ tipo);
					} else {
						sb.append("\nLa ruta "
								+ ruta_parada.getP_R_id()
								+ " en su recorrido de " + tipo);
					}
					iniciado++;
				}
				txtRutasquepasan.setText(sb.toString());

				Button btnAceptar = (Button) dialog
						.findViewById(R.id.btnAceptar);
				btnAceptar.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				// Returning true consumes the tap so the overlay does not also apply its focus
				// handling.
				return true;
			}
		};

		ItemizedOverlayWithFocus<OverlayItemModificado> anotherItemizedIconOverlay = new ItemizedOverlayWithFocus<OverlayItemModificado>(
				this, anotherOverlayItemArray, myOnItemGestureListener);
		mMapView.getOverlays().add(anotherItemizedIconOverlay);
		mMapView.invalidate();
	}

	/**
	 * Same drawing rules as the outbound method, applied to lstRutaParadaVuelta. A tap here also
	 * records Destino and pDestinoSelect, and the dialog shows the order without the "No." prefix.
	 */
	private void displayPushPinsParadasVuelta() {
		mMapView.getOverlays().clear();
		final ArrayList<OverlayItemModificado> anotherOverlayItemArray = new ArrayList<OverlayItemModificado>();
		for (Ruta_Parada rp : myDbHelper.lstRutaParadaVuelta) {
			double lat = Double.parseDouble(rp.getP_latitud());
			double lon = Double.parseDouble(rp.getP_longitud());
			OverlayItemModificado oimParada = new OverlayItemModificado(
					new GeoPoint(lat, lon), rp, context);
			int orde = rp.getP_R_Orden();
			// This starting drawable is replaced in every branch below.
			Drawable marker = getResources().getDrawable(R.mipmap.tipoazul);
			int listsize = myDbHelper.lstRutaParadaVuelta.size();
			if (orde == 1) {
				marker = getResources().getDrawable(R.mipmap.tipoverde);
				pInicio.setText(rp.getPnombre());
			} else if (orde == listsize) {
				marker = getResources().getDrawable(R.mipmap.tipomorada);
				pFin.setText(rp.getPnombre());
			} else {
				marker = getResources().getDrawable(R.mipmap.tipoazul);
			}
			int markerWidth = marker.getIntrinsicWidth();
			int markerHeight = marker.getIntrinsicHeight();
			marker.setBounds(0, markerHeight, markerWidth, 0);
			oimParada.setMarker(marker);
			anotherOverlayItemArray.add(oimParada);
		}
		OnItemGestureListener<OverlayItemModificado> myOnItemGestureListener = new OnItemGestureListener<OverlayItemModificado>() {
			@Override
			public boolean onItemLongPress(int index, OverlayItemModificado item) {
				return false;
			}

			@Override
			public boolean onItemSingleTapUp(final int index,
											 final OverlayItemModificado item) {
				// Recorded before the dialog opens, so the value stays set even if the dialog is
				// dismissed at once.
				Destino = item.pinfo.getP_id();
				pDestinoSelect = true;

				final Dialog dialog = new Dialog(Recorrido119.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View view = inflater
						.inflate(R.layout.customdialog, null, false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setContentView(view);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

				TextView txtTitle = (TextView) dialog
						.findViewById(R.id.txtNParada);
				txtTitle.setText(item.pinfo.getPnombre());

				TextView txtOrden = (TextView) dialog
						.findViewById(R.id.txtOrden);
				txtOrden.setText(item.pinfo.getP_R_Orden() + "");

				TextView txtDireccion = (TextView) dialog
						.findViewById(R.id.txtDireccion);
				txtDireccion.setText(item.pinfo.getDireccioncardinal());

				TextView txtRutasquepasan = (TextView) dialog
						.findViewById(R.id.txtRutasquepasan);
				List<Ruta_Parada> rutasQuePasan = myDbHelper
						.getRutasquepasanporXparada(item.pinfo.getP_id());
				StringBuilder sb = new StringBuilder();
				int iniciado = 0;
				sb.append("Por esta parada pasan las siguientes rutas:\n");
				for (Ruta_Parada ruta_parada : rutasQuePasan) {
					String tipo = "";
					if (ruta_parada.getPR_idaovuelta() == 1) {
						tipo = "ida";
					} else {
						tipo = "vuelta";
					}
					if (iniciado > 0) {
						sb.append("\nla ruta "
								+ ruta_parada.getP_R_id()
								+ " en su recorrido de "
								+ tipo);
					} else {
						sb.append("\nLa ruta "
								+ ruta_parada.getP_R_id()
								+ " en su recorrido de " + tipo);
					}
					iniciado++;
				}
				txtRutasquepasan.setText(sb.toString());

				Button btnAceptar = (Button) dialog
						.findViewById(R.id.btnAceptar);
				btnAceptar.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				return true;
			}
		};

		ItemizedOverlayWithFocus<OverlayItemModificado> anotherItemizedIconOverlay = new ItemizedOverlayWithFocus<OverlayItemModificado>(
				this, anotherOverlayItemArray, myOnItemGestureListener);
		mMapView.getOverlays().add(anotherItemizedIconOverlay);
		mMapView.invalidate();
	}

	/**
	 * Static default that onCreate replaces with the helper's real database path before any update
	 * can write to it.
	 */
	private static String DB_PATH = "/data/data/com.velmevik.recorridoruta119/databases/ic_launcher";

	/**
	 * Turns an IOException from createDataBase into an Error, which stops the activity from
	 * starting. A SQLException from openDataBase propagates unchanged.
	 */
	private void createDB() {
		myDbHelper = DBHelper.getInstance(this);

		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("No se pudo crear la base de datos");
		}

		try {
			myDbHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	/**
	 * Shows a dialog that cannot be cancelled on the UI thread, copies the bundled archive in the
	 * background, then dismisses the dialog on the UI thread.
	 */
	private class CopyToSDCard extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			mProgresCopySDCard = ProgressDialog.show(context,
					"Copiando Base de datos", "Espere un momento...", true);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			copyTilesToSDCard();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			mProgresCopySDCard.dismiss();
		}
	}

	/**
	 * Copies the archive only when the osmdroid folder is missing. If the folder already exists,
	 * nothing is copied, even if the zip is absent. The asset is streamed in 1024-byte chunks, and
	 * an IOException only prints a stack trace.
	 */
	private void copyTilesToSDCard() {
		AssetManager assetManager = getAssets();
		String sourceFileName = "osmdroid.zip";
		String destinationFileName = "osmdroid.zip";
		File osmDir = new File(Environment.getExternalStorageDirectory()
				+ File.separator + osmDirName);
		if (!osmDir.exists()) {
			osmDir.mkdir();
			String filePath = Environment.getExternalStorageDirectory()
					+ File.separator + osmDirName + File.separator
					+ destinationFileName;
			InputStream is;
			try {
				is = assetManager.open(sourceFileName);
				FileOutputStream fo = new FileOutputStream(filePath);
				byte[] b = new byte[1024];
				int length;
				while ((length = is.read(b)) != -1) {
					fo.write(b, 0, length);
				}
				fo.flush();
				fo.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes any existing archive, sets dactivo to true and keeps the task in dfa so the dialog's
	 * cancel handlers can reach it.
	 */
	private void startDownload() {
		File osmDir = new File(Environment.getExternalStorageDirectory()
				+ File.separator + osmDirName + File.separator
				+ destinationFileName);
		osmDir.delete();
		String url = "http://descargas.example/mapas/osmdroid.zip";
		dactivo = true;
		dfa = new DownloadFileAsync();
		dfa.execute(url);
	}

	/**
	 * Id of the managed dialog, used with showDialog, dismissDialog, onCreateDialog and
	 * onPrepareDialog.
	 */
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	DownloadFileAsync dfa;

	class DownloadFileAsync extends AsyncTask<String, String, String> {
		URLConnection conexion;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;
			try {
				URL url = new URL(aurl[0]);
				URLConnection conexion = url.openConnection();
				conexion.setConnectTimeout(6000);
				conexion.setReadTimeout(6000);
				conexion.connect();
				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				int lenghtOfFile = conexion.getContentLength();
				Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
				String destinationFileName = "osmdroid.zip";
				// download the file
				InputStream input = new BufferedInputStream(conexion.getInputStream());
				OutputStream output = new FileOutputStream(
						Environment.getExternalStorageDirectory()
								+ File.separator + osmDirName + File.separator
								+ destinationFileName);
				byte data[] = new byte[1024];
				long total = 0;
				while ((count = input.read(data)) != -1) {
					// Checked once per 1024-byte chunk, so a cancel stops the transfer within one
					// more read.
					if (dactivo == false) {
						output.close();
						input.close();
						return null;
					}
					total += count;
					// total is a long, so total * 100 cannot overflow. As an int, it would
					// overflow once more than about 21.4 MB had been read. For example, 512000 of
					// 2048000 bytes gives 25. A content length of 0 makes the division throw,
					// which is caught below and reported as a failure.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				// the failure is shown by onPostExecute, on the UI thread
				return e.toString();
			}
			return null;

		}

		/**
		 * Deletes the partial archive and dismisses the progress dialog. The cancel handlers also
		 * call it directly, right after cancel(true).
		 */
		@Override
		protected void onCancelled() {
			File osmDir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + osmDirName + File.separator
					+ destinationFileName);
			osmDir.delete();
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			super.onCancelled();
		}

		@Override
		protected void onCancelled(String s) {
			// Same cleanup, called by AsyncTask with the task's result after a cancel.
			File osmDir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + osmDirName + File.separator
					+ destinationFileName);
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			osmDir.delete();
			super.onCancelled(s);
		}

		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC", progress[0]);
			// Runs on the UI thread. mProgressDialog is the instance built in onCreateDialog.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String error) {
			// On success, initMapView runs again so the map picks up the new archive. The managed
			// dialog is dismissed in both cases.
			if (error != null) {
				Crouton.makeText(Recorrido119.this,
						"¡El mapa no fue descargado!", Style.ALERT).show();
			} else {
				Crouton.makeText(Recorrido119.this,
						"¡El mapa fue descargado exitosamente!", Style.CONFIRM)
						.show();
				initMapView();
			}
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
		}
	}

	private ProgressDialog mProgressDialog;

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		ProgressDialog progress = (ProgressDialog) dialog;
		progress.onStart();
		progress.setProgress(0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setMessage("Descargando archivos...");
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressDialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// cancel(true) interrupts the worker thread, and clearing dactivo also
						// stops the copy loop at its next chunk.
						dfa.cancel(true);
						dfa.onCancelled();
						dfa = null;
						dactivo = false;
						dialog.dismiss();
						Crouton.makeText(Recorrido119.this,
								"¡El mapa no fue descargado!", Style.ALERT)
								.show();

					}
				});
				mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						"Cancelar descarga", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dfa.cancel(true);
								dfa.onCancelled();
								dfa = null;
								dactivo = false;
								dialog.dismiss();
								Crouton.makeText(Recorrido119.this,
										"¡El mapa no fue descargado!",
										Style.ALERT).show();
							}
						});
				mProgressDialog.show();
				return mProgressDialog;
			default:
				return null;
		}
	}

	/**
	 * Row adapter for the stop list. Each row shows the stop's name, its cardinal address and its
	 * order followed by "- ".
	 */
	class AdaptadorListado extends ArrayAdapter<Ruta_Parada> {

		Activity activity;
		int layoutResourceId;
		Ruta_Parada dato;
		ArrayList<Ruta_Parada> data = new ArrayList<Ruta_Parada>();

		public AdaptadorListado(Activity act, int layoutResourceId,
								ArrayList<Ruta_Parada> data) {
			super(act, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.activity = act;
			this.data = data;
			// The superclass already holds the same list, so this only triggers a redraw.
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows. The holder stored in the row's tag saves a findViewById for
			// each field on every bind.
			View row = convertView;
			ParadaHolder holder = null;
			if (row == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				row = inflater.inflate(layoutResourceId, parent, false);
				holder = new ParadaHolder();
				holder.tv_parada = (TextView) row.findViewById(R.id.tv_parada);
				holder.tv_descripcion = (TextView) row
						.findViewById(R.id.tv_descripcion);
				holder.tv_orden = (TextView) row.findViewById(R.id.tv_orden);
				row.setTag(holder);
			} else {
				holder = (ParadaHolder) row.getTag();
			}
			// Overwritten on every getView call and read only within that call.
			dato = data.get(position);
			holder.tv_parada.setText(dato.getPnombre());
			holder.tv_descripcion.setText(dato.getDireccioncardinal());
			holder.tv_orden.setText(dato.getP_R_Orden() + "- ");
			return row;
		}

		/**
		 * Keeps the three TextViews of one row so a recycled row can be filled without new
		 * lookups.
		 */
		class ParadaHolder {
			TextView tv_parada;
			TextView tv_descripcion;
			TextView tv_orden;
		}
	}

}
