/*
 * Covers SplashScreen's start-up paths: the storage permission request, the toast and halt when it
 * is refused, a full sync that fills every table and file before Home opens, and three offline or
 * failing cases: no network on a first run, no network with a saved sync date, and the web service
 * stopped. Waits go through Arranque.esperar, which idles the main looper until the expected alert
 * or activity appears.
 */
package com.cyrotia.FormulaAbbott.Controladores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Utils.App;
import Utils.Constantes;
import Utils.DataBase;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import com.cyrotia.FormulaAbbott.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void servicio() throws Exception {
        // Runs before each test so the service prefix is set; tests that stop the server restart
        // it in a finally block.
        Arranque.iniciarServicio();
    }

    /**
     * Sets no active network, which Tools.validaInternet reports as no connection.
     */
    private static void sinConexion() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void sinPermisoPideElAlmacenamiento() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);

        // setupActivity runs the creation steps, and the first permission requested must be
        // WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void permisoRechazadoMuestraElAvisoYNoSigue() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // Request code 34 matches the one Arranque.lanzar uses; a denial must show the
        // permission_storage_failure toast and create no FormulaAbbott folder on external storage.
        splash.onRequestPermissionsResult(34, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(splash.getString(R.string.permission_storage_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "FormulaAbbott").exists());
    }

    @Test
    public void conPermisoConcedidoSincronizaTodoYAbreHome() throws Exception {
        SplashScreen splash = Arranque.lanzar();
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity can still
        // read it below.
        assertTrue(Arranque.esperar(() -> shadowOf(splash).peekNextStartedActivity() != null));

        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        DataBase db = App.getDb();
        // These counts follow the catalogue served: two active products, two presentations and two
        // codes with key 1 for product 1, and EPS 3.
        assertEquals(2, db.selectAllProductos().size());
        assertEquals(2, db.selectAllPresentaciones(1).size());
        assertEquals(2, db.selectAllCodigos(1, 1).size());
        assertEquals("EPS Pacífico", db.selectEPS(3).getNombre());
        assertEquals("prescripcion.pdf", db.selectDOC());
        assertNotNull(db.selectFechaSync());
        // File.length is 0 for a missing file, so this also fails when a download never happened.
        for (String archivo : new String[]{"NutriBase.png", "NutriPlus.png", "prescripcion.pdf"}) {
            assertTrue(archivo, new File(Constantes.LOCAL_PATH_BASE + archivo).length() > 0);
        }
    }

    @Test
    public void primeraVezSinConexionAvisaYAceptarMuestraReintentar() throws Exception {
        sinConexion();
        SplashScreen splash = Arranque.lanzar();
        // On a first run without network, the alert tells the user a connection is needed; Aceptar
        // hides it and shows Reintentar, and no activity starts.
        assertTrue(Arranque.esperar(() -> splash.viewAlerta.getVisibility() == View.VISIBLE));

        assertTrue(splash.labelAlerta.getText().toString().startsWith("La primera vez debe tener conexión"));
        splash.btnAceptar.performClick();
        assertEquals(View.GONE, splash.viewAlerta.getVisibility());
        assertEquals(View.VISIBLE, splash.btnReintentar.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void sinConexionConFechaGuardadaAbreHome() throws Exception {
        // The date is written before launch, so an offline start finds it, opens Home and keeps
        // that date unchanged.
        new DataBase(RuntimeEnvironment.getApplication()).insertFechaSync("2026-01-05");
        sinConexion();
        SplashScreen splash = Arranque.lanzar();

        assertTrue(Arranque.esperar(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2026-01-05", App.getDb().selectFechaSync());
    }

    @Test
    public void primeraVezConElServicioCaidoAvisaDelErrorYNoAbreHome() throws Exception {
        // With the server stopped on a first run, the alert shows the communication error, Home is
        // not started and no sync date is stored; finally restarts the server.
        Arranque.detenerServicio();
        try {
            SplashScreen splash = Arranque.lanzar();
            assertTrue(Arranque.esperar(() -> splash.viewAlerta.getVisibility() == View.VISIBLE));

            assertEquals("Ocurrio un error de comunicación con el servidor.", splash.labelAlerta.getText().toString());
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertNull(App.getDb().selectFechaSync());
        } finally {
            Arranque.iniciarServicio();
        }
    }
}
