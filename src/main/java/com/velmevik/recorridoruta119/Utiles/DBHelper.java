/*
 * Copies a prebuilt SQLite file from the app's assets into the app's database folder on first run.
 * It then opens that file read-only in a static handle and answers queries over tbl_Paradas,
 * tbl_Rutas and their join table Parada_ruta. Callers get the single instance from getInstance,
 * then call createDataBase and openDataBase before the queries, because the queries read the
 * static myDataBase. Some queries return lists, while others replace public list fields that
 * callers read afterwards. Stop coordinates usually come from one P_Lat_Long text column, split at
 * its first comma.
 */
package com.velmevik.recorridoruta119.Utiles;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmevik.recorridoruta119.Objetos.Parada;
import com.velmevik.recorridoruta119.Objetos.ParadasResultadoporLocalizacion;
import com.velmevik.recorridoruta119.Objetos.Positivo;
import com.velmevik.recorridoruta119.Objetos.Ruta;
import com.velmevik.recorridoruta119.Objetos.Ruta_Parada;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

	//The Android's default system path of your application database.

	private static String DB_PATH = "/data/data/com.velmevik.recorridoruta119/databases/";

	/**
	 * SQLiteOpenHelper receives this same name, so the file that getReadableDatabase creates in
	 * createDataBase is the file that copyDataBase then overwrites.
	 */
	private static String DB_NAME = "ic_launcher";

	/**
	 * Static, so every instance and the static getAllListado share it. It is set only by
	 * openDataBase and stays null until then.
	 */
	private static SQLiteDatabase myDataBase;

	public List<Ruta> lstRutas;
    /**
     * getAllParadasIda and getAllParadasVuelta fill these two lists. Each call builds a new list
     * instead of appending to the old one.
     */
    public List<Ruta_Parada> lstRutaParadaIda;
    public List<Ruta_Parada> lstRutaParadaVuelta;
    /**
     * getAllParadas fills this list, and getAllParadasIda resets it to an empty list without
     * filling it.
     */
    public List<Parada> lstParadas;
    public ArrayList<Positivo> lstPositivo;
    public ArrayList<Positivo> lstPositivoPrincipal;

    public ArrayList<ParadasResultadoporLocalizacion> prlist=new ArrayList<>();
	private final Context myContext;
	/**
	 * getVersion sets this from the first row of the version table; it stays null until then.
	 */
	public  String version;

	private static DBHelper mInstance = null;



	/**
	 * Builds the helper on the first call only. Later calls ignore ctx and return the same object.
	 */
	public static DBHelper getInstance(Context ctx) {

		// Use the application context, which will ensure that you
		// don't accidentally leak an Activity's context.
		if (mInstance == null) {
			mInstance = new DBHelper(ctx.getApplicationContext());
		}
		return mInstance;
	}
	/**
	 * Clears only the cached instance, so the next getInstance builds a new helper. The static
	 * myDataBase handle stays as it was, and the method always returns null.
	 */
	public static DBHelper restart(Context ctx) {

		mInstance=null;
		return null;
	}



	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	private DBHelper(Context context) {

		// Passes schema version 1. onCreate and onUpgrade are empty, so no table is built here;
		// every table comes from the copied file.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// Recomputed from the platform's database path so that DB_PATH + DB_NAME names the file
		// SQLiteOpenHelper manages.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";

	}

	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 * */


	public void createDataBase() throws IOException{

		boolean dbExist = checkDataBase();

		if(dbExist){
			//do nothing - database already exist
		}else{
			this.getReadableDatabase();  //***here we are creating an empty database on the system
			try {

				// The copy replaces the whole file, so whatever getReadableDatabase left there is
				// overwritten by the asset bytes.
				copyDataBase();

			} catch (IOException e) {

				// The IOException becomes a java.lang.Error without its cause. A caller that
				// catches IOException will not see this failure.
				throw new Error("Error copying database");

			}
		}
	}
/**
 * Needs openDataBase first. It reads the version column of the first row of the version table into
 * the version field.
 */
public void getVersion(){
	Cursor c = myDataBase.rawQuery("SELECT rowid _id,* from version", null);
	if (c!= null ) {
		c.moveToFirst();
		version = c.getString(c.getColumnIndex("version"));

	}


}
	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase(){

		SQLiteDatabase checkDB = null;

		try{
			String myPath = DB_PATH + DB_NAME;
			// A read-only open never creates the file. A missing or unopenable file throws
			// SQLiteException, which is caught and leaves checkDB null.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

		}catch(SQLiteException e){

			//database does't exist yet.

		}

		if(checkDB != null){

			// The probe handle is closed here, so the only handle left open is the one from
			// openDataBase.
			checkDB.close();

		}

		return checkDB != null ? true : false;
	}
	/*
	Para un Parada-Inicio Parada-Final Ruta e Direccion
	evalua que ambos existan  en la misma secuencia.
	Este metodo es necesario para saber si existe o no la ruta;
	Si es o no al mismo Trayecto, etc...
	*/
	public boolean algoritmo(int ParadaInicio, int ParadaFin, int ruta, int ida){
		// The query lists every stop of route ruta in direction ida, and marks EsConexion 1 on
		// rows whose stop is ParadaInicio or ParadaFin. contador counts the marked rows. Stop
		// order does not affect the count.
		int contador=0;
		boolean esConexion=false;
		// The int arguments are joined straight into the SQL as numeric literals. ruta is matched
		// against R_nombre and PR_R_id.
		Cursor mCursor = myDataBase.rawQuery("Select  CAST(" +
				"            CASE" +
				"                   WHEN PR_P_id="+ParadaInicio+" or PR_P_id="+ParadaFin+" " +
				"                    THEN 1" +
				"                  ELSE 0" +
				"             END AS bit) as EsConexion," +
				"* " +
				" from tbl_Paradas tp, tbl_Rutas tr, Parada_ruta t where tr.R_nombre= " + ruta+
				" and PR_idaovuelta="+ida+
				" and tr.R_nombre=t.PR_R_id and tp.P_id=t.PR_P_id  order by PR_orden", null);

		if( mCursor!= null && mCursor.moveToNext()) {
			// The do-while runs only when there is a first row; an empty result counts 0.
			do {

			   int i=mCursor.getInt(mCursor.getColumnIndex("EsConexion"));

				if(i==1){
					contador++;
					}

			} while (mCursor.moveToNext());

		}
		mCursor.close();
		// The result is true only when exactly two rows matched. Example: stops 10 and 25 each
		// appear once, so the count is 2 and the result is true. If only 10 appears, the count is
		// 1 and the result is false. If ParadaInicio equals ParadaFin and that stop appears once,
		// the result is also false.
		if (contador==2){
			 esConexion=true;
		}


		return esConexion;
	}
	/**
	 * Returns one item per Parada_ruta row for stop pID, so a route with rows in both directions
	 * appears twice. Here direccioncardinal keeps the raw PR_Direccion code, and the name and
	 * coordinates are left unset.
	 */
	public List<Ruta_Parada> getRutasquepasanporXparada(int pID){
		List<Ruta_Parada>  rplist = new ArrayList<>();
		Cursor mCursor = myDataBase.rawQuery("Select * from tbl_Paradas tp, tbl_Rutas tr, Parada_ruta t where tp.P_id="+pID+" and tp.P_id=t.PR_P_id and tr.R_nombre=t.PR_R_id", null);
		if( mCursor!= null && mCursor.moveToNext()) {

			do {
				Ruta_Parada ruta_parada = new Ruta_Parada();

				// Taken from the argument; the WHERE clause makes it equal to tp.P_id for every
				// row.
				ruta_parada.setP_id(pID);
				ruta_parada.setP_R_id(mCursor.getInt(mCursor.getColumnIndex("PR_R_id")));
				ruta_parada.setP_R_Orden(mCursor.getInt(mCursor.getColumnIndex("PR_orden")));
				ruta_parada.setDireccioncardinal(mCursor.getString(mCursor.getColumnIndex("PR_Direccion")));
				ruta_parada.setPR_idaovuelta(mCursor.getInt(mCursor.getColumnIndex("PR_idaovuelta")));
				rplist.add(ruta_parada);

			} while (mCursor.moveToNext());

		}


		return rplist;
	}
	/**
	 * Fills lstRutaParadaIda, in PR_orden order, with the stops of route idRuta whose
	 * PR_idaovuelta is 1. The method returns nothing.
	 */
	public void getAllParadasIda(int idRuta){
		lstRutaParadaIda = new ArrayList<Ruta_Parada>();
		Cursor mCursor = myDataBase.rawQuery("Select * from tbl_Paradas tp, tbl_Rutas tr, Parada_ruta t where tr.R_nombre=" + idRuta+" and " +
				"\n  tr.R_nombre=t.PR_R_id and tp.P_id=t.PR_P_id and t.PR_idaovuelta=\"1\"  order by PR_orden", null);
		lstParadas =  new ArrayList<Parada>();
		if( mCursor!= null && mCursor.moveToNext()) {
			do {
				Ruta_Parada rp =new Ruta_Parada();
				// P_Lat_Long is split at its first comma. For example, "19.4,-99.1" gives lat
				// "19.4" and lon "-99.1", and any space after the comma stays in lon. A value with
				// no comma gives index -1, and substring(0,-1) throws
				// StringIndexOutOfBoundsException.
				String cadenadeBD=mCursor.getString(mCursor.getColumnIndex("P_Lat_Long"));
				int index=cadenadeBD.indexOf(",");
				String lon=cadenadeBD.substring(index + 1);
				String lat=cadenadeBD.substring(0,index);

				rp.setP_id(mCursor.getInt(mCursor.getColumnIndex("P_id")));
				rp.setPnombre(mCursor.getString(mCursor.getColumnIndex("P_nombre")));
				String direccion=mCursor.getString(mCursor.getColumnIndex("PR_Direccion"));
				rp.setP_R_Orden(mCursor.getInt(mCursor.getColumnIndex("PR_orden")));
				// Each of the four codes N, S, E and O maps to one sentence; for example, "E"
				// gives the Sur a Norte text. Any other code leaves direccioncardinal null.
				if (direccion.equals("N"))
				{
					rp.setDireccioncardinal("En esta calle la ruta se dirije de Este a Oeste");
				}
				if (direccion.equals("S"))
				{
					rp.setDireccioncardinal("En esta calle la ruta se dirije de Oeste a Este");
				}
				if (direccion.equals("E"))
				{
					rp.setDireccioncardinal("En esta calle la ruta se dirije de Sur a Norte");
				}
				if (direccion.equals("O"))
				{
					rp.setDireccioncardinal("En esta calle la ruta se dirije de Norte a Sur");
				}
				rp.setP_latitud(lat);
				rp.setP_longitud(lon);

				lstRutaParadaIda.add(rp);
			} while (mCursor.moveToNext());

		}
	}
    /**
     * Same steps as getAllParadasIda, but it filters PR_idaovuelta 2, fills lstRutaParadaVuelta
     * and leaves lstParadas untouched.
     */
    public void getAllParadasVuelta(int idRuta){
        lstRutaParadaVuelta = new ArrayList<>();
        Cursor mCursor = myDataBase.rawQuery("Select * from tbl_Paradas tp, tbl_Rutas tr, Parada_ruta t where tr.R_nombre=" + idRuta+" and " +
                "\n  tr.R_nombre=t.PR_R_id and tp.P_id=t.PR_P_id and t.PR_idaovuelta=\"2\"  order by PR_orden", null);

        if( mCursor!= null && mCursor.moveToNext()) {
            do {
                Ruta_Parada rp =new Ruta_Parada();
                String cadenadeBD=mCursor.getString(mCursor.getColumnIndex("P_Lat_Long"));
                int index=cadenadeBD.indexOf(",");
                String lon=cadenadeBD.substring(index + 1);
                String lat=cadenadeBD.substring(0,index);

                rp.setP_id(mCursor.getInt(mCursor.getColumnIndex("P_id")));
                rp.setPnombre(mCursor.getString(mCursor.getColumnIndex("P_nombre")));
                rp.setP_R_Orden(mCursor.getInt(mCursor.getColumnIndex("PR_orden")));
                String direccion=mCursor.getString(mCursor.getColumnIndex("PR_Direccion"));
                if (direccion.equals("N"))
                {
                    rp.setDireccioncardinal("En esta calle la ruta se dirije de Este a Oeste");
                }
                if (direccion.equals("S"))
                {
                    rp.setDireccioncardinal("En esta calle la ruta se dirije de Oeste a Este");
                }
                if (direccion.equals("E"))
                {
                    rp.setDireccioncardinal("En esta calle la ruta se dirije de Sur a Norte");
                }
                if (direccion.equals("O"))
                {
                    rp.setDireccioncardinal("En esta calle la ruta se dirije de Norte a Sur");
                }
                rp.setP_latitud(lat);
                rp.setP_longitud(lon);

                lstRutaParadaVuelta.add(rp);
            } while (mCursor.moveToNext());

        }
    }
	/**
	 * Replaces lstParadas with one Parada for every row of tbl_Paradas, including P_notas, with
	 * coordinates split from P_Lat_Long.
	 */
	public void getAllParadas(){
		Cursor mCursor = myDataBase.rawQuery("SELECT rowid _id,* from tbl_Paradas", null);
		lstParadas =  new ArrayList<Parada>();
		if( mCursor!= null ) {
			mCursor.moveToNext();
			do {
				Parada t =new Parada();
				String cadenadeBD=mCursor.getString(mCursor.getColumnIndex("P_Lat_Long"));
				int index=cadenadeBD.indexOf(",");
				String lon=cadenadeBD.substring(index + 1);
				String lat=cadenadeBD.substring(0,index);

				t.setP_id(mCursor.getInt(mCursor.getColumnIndex("P_id")));
				t.setP_nombre(mCursor.getString(mCursor.getColumnIndex("P_nombre")));
				t.setP_notas(mCursor.getString(mCursor.getColumnIndex("P_notas")));
				t.setP_latitud(lat);
				t.setP_longitud(lon);

				lstParadas.add(t);
			} while (mCursor.moveToNext());

		}



	}


	/**
	 * Copies your database from your local assets-folder to the just created empty database in the * system folder, from where it can be accessed and handled. * This is done by transferring ByteStream.
	 * */

	private void copyDataBase() throws IOException{

		//Open your local db as the input stream

		InputStream myInput = myContext.getAssets().open("ic_launcher.jpg");

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		//Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop. Each pass writes only the length
		// bytes actually read, so the last partial 1024-byte chunk is not padded.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}

		//Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}


	/**
	 * Assigns a new read-only connection to the static handle. Any earlier handle is not closed
	 * here, and no query through this handle can write.
	 */
	public void openDataBase() throws SQLException{

		//Open the database
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

	}

	@Override
	public synchronized void close() {

		if(myDataBase != null)
			myDataBase.close();

		super.close();

	}

	/**
	 * Left empty because the tables come from the copied asset file, not from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}


	/**
	 * Replaces lstRutas with one Ruta for every row of tbl_Routes, keeping only R_nombre.
	 */
	public void GetRutas() throws SQLException
	{
		lstRutas = new ArrayList<Ruta>();

		Cursor c = myDataBase.rawQuery("SELECT rowid _id,* from tbl_Rutas", null);

		if (c.moveToFirst()) {
			do {
				Ruta t = new Ruta();
				t.setIdNombre(c.getInt(c.getColumnIndex("R_nombre")));
				lstRutas.add(t);
			} while (c.moveToNext());
		}


	}


	/**
	 * Opens the database itself and closes it at the end, so other queries need openDataBase again
	 * after this returns. The coordinates here come from the P_Lat and P_Long columns, not from
	 * P_Lat_Long.
	 */
	public List<Parada> GetParadas() {
		List<Parada> lm = new ArrayList<Parada>();
		String selectQuery = "Select * from tbl_paradas";
		this.openDataBase();
		Cursor c = myDataBase.rawQuery(selectQuery,null);
		if (c.moveToFirst()) {
			do {
				Parada p = new Parada();

				p.setP_id(c.getInt(c.getColumnIndex("P_id")));
				p.setP_nombre(c.getString(c.getColumnIndex("P_nombre")));
				p.setP_latitud(c.getString(c.getColumnIndex("P_Lat")));
				p.setP_longitud(c.getString(c.getColumnIndex("P_Long")));
				lm.add(p);
			} while (c.moveToNext());
		}
		this.close();

		return lm;
	}
	/**
	 * Returns one Ruta per Parada_ruta row for this stop, so a route with several rows for the
	 * stop appears once per row.
	 */
	public List<Ruta> getRutasdeunaParada(int idParada)
	{
		String selectQuery = "Select * from tbl_Paradas tp, tbl_Rutas tr, Parada_ruta t where tp.P_id="+idParada+" and tp.P_id=t.PR_P_id and tr.R_nombre=t.PR_R_id  ";
		List<Ruta> rutas = new ArrayList<Ruta>();
		Cursor c = myDataBase.rawQuery(selectQuery,null);
		if (c.moveToFirst()) {
			do {
				Ruta t = new Ruta();
				t.setIdNombre(c.getInt(c.getColumnIndex("R_nombre")));
				rutas.add(t);
			} while (c.moveToNext());
		}
		c.close();
		return rutas;

	}







	/**
	 * Calls openDataBase itself. The WHERE clause fixes R_nombre to idRuta for every row, so
	 * ordering by it leaves the row order to SQLite. Rows from both directions are included, and
	 * each item carries P_R_Orden but no direction flag.
	 */
	public List<Ruta_Parada> getParadasdeunaRuta(int idRuta)
	{   openDataBase();
		String selectQuery = "Select * from tbl_Paradas tp, tbl_Rutas tr, Parada_ruta t where tr.R_nombre=" + idRuta+" and " +
				"tr.R_nombre=t.PR_R_id and tp.P_id=t.PR_P_id  order by R_nombre";

		List<Ruta_Parada> paradas = new ArrayList<Ruta_Parada>();
		Cursor c = myDataBase.rawQuery(selectQuery,null);
		if (c.moveToFirst()) {
			do {
			Ruta_Parada t = new Ruta_Parada();
				t.setP_id(c.getInt(c.getColumnIndex("P_id")));
				t.setP_R_Orden(c.getInt(c.getColumnIndex("PR_orden")));
				t.setP_R_id(c.getInt(c.getColumnIndex("PR_R_id")));
				paradas.add(t);
			} while (c.moveToNext());
		}
		c.close();
		return paradas;

	}





	/**
	 * Return a Cursor over the stops whose name contains inputText,
	 * or over all stops if inputText is null or empty.
	 *
	 * @return Cursor over the matching stops
	 */
	public Cursor fetchParadasByName(String inputText) throws SQLException {
		Cursor mCursor = null;
		if (inputText == null  ||  inputText.length () == 0)  {
			// rowid is aliased as _id because Android's CursorAdapter needs a column of that name.
			mCursor = myDataBase.rawQuery("SELECT rowid _id,* FROM tbl_Paradas", null);

		}
		else {
			// inputText is bound through ? as a value, with % added on both sides for a contains
			// match; for example, "ab" becomes "%ab%".
			mCursor = myDataBase.rawQuery("SELECT rowid _id,* FROM tbl_Paradas WHERE tbl_Paradas.P_nombre LIKE ?", new String[]{"%" + inputText + "%"});
		}
		if (mCursor != null) {
			// The cursor is returned already on its first row, and the caller must close it.
			mCursor.moveToFirst();
		}
		return mCursor;
	}
    /**
     * Static version of the ida and vuelta loaders. It takes the direction as a parameter and
     * returns a new list instead of setting a field, and it uses the shared handle that
     * openDataBase must already have opened.
     */
    public static ArrayList<Ruta_Parada> getAllListado(int ruta, int idaovuelta) {
        ArrayList<Ruta_Parada> listado = new ArrayList<Ruta_Parada>();
        Cursor mCursor = myDataBase.rawQuery("Select * from tbl_Paradas tp, tbl_Rutas tr, Parada_ruta t where tr.R_nombre=" + ruta +" and " +
                "\n  tr.R_nombre=t.PR_R_id and tp.P_id=t.PR_P_id and t.PR_idaovuelta="+idaovuelta+" order by PR_orden", null);
        if( mCursor!= null && mCursor.moveToNext()) {
            do {
                Ruta_Parada rp =new Ruta_Parada();
                String cadenadeBD=mCursor.getString(mCursor.getColumnIndex("P_Lat_Long"));
                int index=cadenadeBD.indexOf(",");
                String lon=cadenadeBD.substring(index + 1);
                String lat=cadenadeBD.substring(0,index);

                rp.setP_id(mCursor.getInt(mCursor.getColumnIndex("P_id")));
                rp.setP_latitud(lat);
                rp.setP_longitud(lon);
                rp.setPnombre(mCursor.getString(mCursor.getColumnIndex("P_nombre")));

                String direccion=mCursor.getString(mCursor.getColumnIndex("PR_Direccion"));
                rp.setP_R_Orden(mCursor.getInt(mCursor.getColumnIndex("PR_orden")));
                if (direccion.equals("N"))
                {
                    rp.setDireccioncardinal("En esta calle la ruta se dirije de Este a Oeste");
                }
                if (direccion.equals("S"))
                {
                    rp.setDireccioncardinal("En esta calle la ruta se dirije de Oeste a Este");
                }
                if (direccion.equals("E"))
                {
                    rp.setDireccioncardinal("En esta calle la ruta se dirije de Sur a Norte");
                }
                if (direccion.equals("O"))
                {
                    rp.setDireccioncardinal("En esta calle la ruta se dirije de Norte a Sur");
                }
                rp.setP_latitud(lat);
                rp.setP_longitud(lon);


                listado.add(rp);
            } while (mCursor.moveToNext());

        }
        return listado;
    }
}
