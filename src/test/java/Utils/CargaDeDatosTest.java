/*
 * Robolectric tests of CargaDeDatos, the sync step that fills the database and the app folder.
 * Each test starts the local web service through Arranque, puts a fresh DataBase in App and
 * empties the app folder, then calls getProductos, borrarArchivos or getFileDirect and checks the
 * stored rows and files. The expectations rest on the catalogue served: NutriBase is product 1 and
 * active, while NutriKids is product 3, inactive, with presentation 4.
 */
package Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import Modelos.Producto;

import com.cyrotia.FormulaAbbott.Controladores.Arranque;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CargaDeDatosTest {

    private File carpeta;
    private CargaDeDatos carga;

    @Before
    public void preparar() throws Exception {
        // Starts a server only when none runs, so repeated calls from @Before reuse the same one.
        Arranque.iniciarServicio();
        // The assertions read through App.getDb, so it is set before carga is built.
        App.setDb(new DataBase(RuntimeEnvironment.getApplication()));
        carpeta = Arranque.carpetaVacia();
        carga = new CargaDeDatos(RuntimeEnvironment.getApplication());
    }

    @Test
    public void omiteLosProductosInactivosYSusImagenes() {
        // A good sync returns the string "success"; the inactive product, its presentation and its
        // image must all be missing afterwards.
        assertEquals("success", carga.getProductos());

        assertNull(App.getDb().selectProducto(3));
        assertNull(App.getDb().selectPresentacion(4));
        assertFalse(new File(carpeta, "NutriKids.png").exists());
    }

    @Test
    public void descargaLaImagenSoloSiFaltaOCambioSuURL() throws Exception {
        carga.getProductos();
        File imagen = new File(carpeta, "NutriBase.png");
        long tamano = imagen.length();

        // Overwriting the image with "guardada" marks it; if the next sync leaves that text, the
        // download was skipped because the URL had not changed.
        Files.write(imagen.toPath(), "guardada".getBytes());
        carga.getProductos();
        assertEquals("guardada", new String(Files.readAllBytes(imagen.toPath())));

        Producto prod = App.getDb().selectProducto(1);
        // Appending "?anterior" makes the stored URL differ from the served one, so the next sync
        // must download again and restore the original size.
        prod.setImagen(prod.getImagen() + "?anterior");
        App.getDb().updateProducto(prod);
        carga.getProductos();
        assertEquals(tamano, imagen.length());

        // Covers the other trigger: the URL matches but the file is gone.
        imagen.delete();
        carga.getProductos();
        assertEquals(tamano, imagen.length());
    }

    @Test
    public void borrarArchivosConservaLosPDFYLasImagenesDeProductosActivos() throws Exception {
        // Only product rows are stored here; of the five files, only the active product's image
        // and the PDF should remain, while the inactive product's image, the unknown png and the
        // txt go.
        App.getDb().insertProducto(new Producto(1, 1, "NutriBase", "", "", "", "", ""));
        App.getDb().insertProducto(new Producto(3, 0, "NutriKids", "", "", "", "", ""));
        for (String nombre : new String[]{"NutriBase.png", "NutriKids.png", "otro.png", "notas.txt", "viejo.pdf"}) {
            new File(carpeta, nombre).createNewFile();
        }

        carga.borrarArchivos();

        String[] quedan = carpeta.list();
        // File.list gives no fixed order, so it is sorted before comparing.
        Arrays.sort(quedan);
        assertArrayEquals(new String[]{"NutriBase.png", "viejo.pdf"}, quedan);
    }

    @Test
    public void unaSincronizacionFallidaNoHeredaElExitoDeLaAnterior() throws Exception {
        assertEquals("success", carga.getProductos());
        // With the server stopped, the sync must report "fail" instead of keeping the earlier
        // "success"; the finally block restarts it for later tests.
        Arranque.detenerServicio();
        try {
            assertEquals("fail", carga.getProductos());
        } finally {
            Arranque.iniciarServicio();
        }
    }

    @Test
    public void unaDescargaCortadaNoDejaElArchivoAMedias() throws Exception {
        // Port 0 takes a free port; the server listens only on loopback.
        try (ServerSocket servidor = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket conexion = servidor.accept()) {
                    BufferedReader pedido = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
                    // Reads the request headers up to the blank line that ends them.
                    while (!pedido.readLine().isEmpty()) { }
                    // Announces a chunk of 0x3e8, that is 1000 bytes, but sends only 3 before the
                    // socket closes, so the download is cut short.
                    conexion.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3e8\r\nPNG".getBytes());
                } catch (IOException ignorada) { }
            }).start();
            File imagen = new File(carpeta, "NutriBase.png");

            // getFileDirect must return false and leave no partial file at the target path.
            assertFalse(carga.getFileDirect("http://" + servidor.getInetAddress().getHostAddress() + ":" + servidor.getLocalPort() + "/nutribase.png", imagen.getPath()));
            assertFalse(imagen.exists());
        }
    }
}
