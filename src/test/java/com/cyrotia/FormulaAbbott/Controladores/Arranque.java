package com.cyrotia.FormulaAbbott.Controladores;

import static org.robolectric.Shadows.shadowOf;

import Utils.App;
import Utils.Constantes;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotia.FormulaAbbott.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import servicioweb.ServicioWeb;

/**
 * Runs the app in Robolectric, its host here, with the web service's stand-in: launches
 * SplashScreen as a device would, waits through the splash and the sync until Home opens, prints
 * what Home shows and saves a screenshot to target/home.png. Not a test: the README's start
 * command runs it. The tests use its steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    private static ServicioWeb servicio;
    /**
     * The port picked the first time is kept, so a restart after detenerServicio binds the same
     * port and stored URLs keep working.
     */
    private static int puerto;

    @Test
    public void arrancar() throws Exception {
        iniciarServicio();
        Home home = abrirHome();

        System.out.println("Home muestra: " + home.labelNombre.getText() + " | " + home.labelInvima.getText()
                + " | productos en el carrusel: " + ((ViewGroup) home.findViewById(R.id.linear)).getChildCount());
        String pdf = App.getDb().selectDOC();
        System.out.println("PDF guardado: " + pdf + " (existe: " + new File(Constantes.LOCAL_PATH_BASE + pdf).exists() + ")");
        System.out.println("Fecha de sincronizacion: " + App.getDb().selectFechaSync());

        View vista = home.getWindow().getDecorView();
        // Real pixels are drawn only because of the NATIVE graphics mode set on the class.
        Bitmap captura = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
        vista.draw(new Canvas(captura));
        try (FileOutputStream salida = new FileOutputStream("target/home.png")) {
            captura.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Captura de Home: target/home.png");
    }

    /** Starts the stand-in on loopback and points Constantes at it, before the app reads them. */
    public static void iniciarServicio() throws IOException {
        if (servicio == null) {
            servicio = new ServicioWeb(new File("stubs"), puerto);
            puerto = URI.create(servicio.prefijo()).getPort();
            // Only the first start sets the property. A restart on the same port gives the same
            // prefix.
            System.setProperty("webservice.prefix", servicio.prefijo());
        }
    }

    public static void detenerServicio() {
        // Must follow iniciarServicio, because servicio is null otherwise.
        servicio.detener();
        servicio = null;
    }

    /** The app's folder, made empty as on a first start. */
    public static File carpetaVacia() {
        File carpeta = new File(Constantes.LOCAL_PATH_BASE);
        carpeta.mkdirs();
        // Deletes only the files directly in the folder; a subfolder that still has content stays.
        for (File archivo : carpeta.listFiles()) {
            archivo.delete();
        }
        return carpeta;
    }

    /** Launches SplashScreen on an empty app folder; the user grants storage when asked. */
    static SplashScreen lanzar() {
        carpetaVacia();
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // Taking this activity off the queue makes the next started activity the one that follows
        // the sync.
        shadowOf(splash).getNextStartedActivity(); // the permission dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(34, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        return splash;
    }

    /** Runs the main looper, as the UI thread does, until the condition holds or 30 s pass. */
    static boolean esperar(BooleanSupplier condicion) throws InterruptedException {
        // Waits 30000 ms at most. On timeout it returns false instead of throwing, so callers
        // assert the result.
        long fin = System.currentTimeMillis() + 30000;
        while (!condicion.getAsBoolean() && System.currentTimeMillis() < fin) {
            // The sleep lets the sync's background thread progress between looper runs.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condicion.getAsBoolean();
    }

    /** Launches the app and builds the Home that SplashScreen starts after the sync. */
    static Home abrirHome() throws InterruptedException {
        SplashScreen splash = lanzar();
        // The wait result is not checked here. If nothing starts within 30 s, the intent below is
        // null.
        esperar(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent home = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(Home.class, home).setup().get();
    }
}
