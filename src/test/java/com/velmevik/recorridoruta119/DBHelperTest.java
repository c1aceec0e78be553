/*
 * Opens the shared DBHelper on the shipped database before each test, first with createDataBase
 * and then with openDataBase. The tests check the nine stops with string coordinates, the routes
 * through a stop and the stops of a route, and name search. They also cover the algoritmo check by
 * stop, route and direction, the empty results for route 120 and stop 10, and the direction
 * sentences built by getAllListado.
 */
package com.velmevik.recorridoruta119;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.velmevik.recorridoruta119.Objetos.Parada;
import com.velmevik.recorridoruta119.Objetos.Ruta;
import com.velmevik.recorridoruta119.Objetos.Ruta_Parada;
import com.velmevik.recorridoruta119.Utiles.DBHelper;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/** DBHelper's public calls on the shipped database. */
public class DBHelperTest extends Pantallas {

    private DBHelper db;

    @Before
    public void abrirBase() throws Exception {
        // A superclass @Before runs first, so this is the helper that DBHelper.restart just
        // rebuilt for this run's database folder.
        db = DBHelper.getInstance(app);
        db.createDataBase();
        db.openDataBase();
    }

    @Test
    public void getParadasLeeLatYLong() {
        List<Parada> paradas = db.GetParadas();
        assertEquals(9, paradas.size());
        assertEquals("Terminal Villa Libertad", paradas.get(0).getP_nombre());
        assertEquals("12.1373", paradas.get(0).getP_latitud());
        assertEquals("-86.2008", paradas.get(0).getP_longitud());
    }

    @Test
    public void rutasYParadas() {
        // Stop 4 is served by both routes, which are returned as 119 then 110.
        List<Ruta> rutas = db.getRutasdeunaParada(4);
        assertEquals(2, rutas.size());
        assertEquals(119, rutas.get(0).getIdNombre());
        assertEquals(110, rutas.get(1).getIdNombre());

        List<Ruta_Parada> paradas = db.getParadasdeunaRuta(110);
        assertEquals(8, paradas.size());
        for (Ruta_Parada parada : paradas) {
            assertEquals(110, parada.getP_R_id());
        }
    }

    @Test
    public void buscarPorNombreOTodas() {
        // An empty name matches all nine stops, the same count as GetParadas. getString is called
        // with no moveToFirst, so the cursor must come back already on its first row.
        try (Cursor rotondas = db.fetchParadasByName("Rotonda"); Cursor todas = db.fetchParadasByName("")) {
            assertEquals(3, rotondas.getCount());
            assertEquals("Rotonda Rubén Darío", rotondas.getString(rotondas.getColumnIndex("P_nombre")));
            assertEquals(9, todas.getCount());
        }
    }

    @Test
    public void algoritmoPideAmbasParadasEnLaRutaYSentido() {
        // Stops 6 and 1 on route 119 pass in direction 1; stops 4 and 1 fail in direction 2.
        assertTrue(db.algoritmo(6, 1, 119, 1));
        assertFalse(db.algoritmo(4, 1, 119, 2));
    }

    @Test
    public void sinParadasDaFalseYListasVacias() {
        // Before any update, route 120 has no stops, so algoritmo is false and its listado is
        // empty.
        assertFalse(db.algoritmo(6, 1, 120, 1));
        assertTrue(db.getRutasquepasanporXparada(10).isEmpty());
        assertTrue(DBHelper.getAllListado(120, 1).isEmpty());
    }

    @Test
    public void listadoPartePorLaComaYTraduceLaDireccion() {
        List<Ruta_Parada> vuelta = DBHelper.getAllListado(119, 2);
        assertEquals(4, vuelta.size());
        assertEquals("Rotonda El Güegüense", vuelta.get(0).getPnombre());
        assertEquals("12.1311", vuelta.get(0).getP_latitud());
        assertEquals("-86.2742", vuelta.get(0).getP_longitud());
        // Each row's direction becomes a sentence. On the return leg the first stop reads west to
        // east and the fourth reads south to north.
        assertEquals("En esta calle la ruta se dirije de Oeste a Este", vuelta.get(0).getDireccioncardinal());
        assertEquals("En esta calle la ruta se dirije de Sur a Norte", vuelta.get(3).getDireccioncardinal());

        List<Ruta_Parada> ida = DBHelper.getAllListado(119, 1);
        assertEquals("En esta calle la ruta se dirije de Norte a Sur", ida.get(0).getDireccioncardinal());
        assertEquals("En esta calle la ruta se dirije de Este a Oeste", ida.get(2).getDireccioncardinal());
    }
}
