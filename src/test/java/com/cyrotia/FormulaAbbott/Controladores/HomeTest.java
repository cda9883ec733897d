/*
 * Checks Home after a full sync from the local web service. The arrows step through the two active
 * products, changing the name, the INVIMA label and which arrow shows; Continuar leaves the shown
 * product in App and starts Dosis; the PDF button hands the saved prescripcion.pdf to a viewer.
 */
package com.cyrotia.FormulaAbbott.Controladores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Utils.App;
import Utils.Constantes;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Home home;

    @Before
    public void abrirHome() throws Exception {
        Arranque.iniciarServicio();
        home = Arranque.abrirHome();
    }

    /**
     * At either end the arrow is INVISIBLE, not GONE, so it keeps its place in the layout.
     */
    private void verProducto(String nombre, String invima, int anterior, int siguiente) {
        assertEquals(nombre, home.labelNombre.getText().toString());
        assertEquals(invima, home.labelInvima.getText().toString());
        assertEquals(anterior, home.btnAnteriorProducto.getVisibility());
        assertEquals(siguiente, home.btnSiguienteProducto.getVisibility());
    }

    @Test
    public void siguienteYAnteriorRecorrenLosProductosActivos() {
        assertEquals(2, home.productosArray.size());
        verProducto("NutriBase", "INVIMA RSA-000101-2016", View.INVISIBLE, View.VISIBLE);

        home.btnSiguienteProducto.performClick();
        verProducto("NutriPlus", "INVIMA RSA-000202-2016", View.VISIBLE, View.INVISIBLE);
        // intervaloMovimiento reads 300 after one step forward and 0 after returning to the first
        // product.
        assertEquals(300, home.intervaloMovimiento);

        // Next on the last product stays on NutriPlus; the list does not wrap.
        home.btnSiguienteProducto.performClick();
        verProducto("NutriPlus", "INVIMA RSA-000202-2016", View.VISIBLE, View.INVISIBLE);

        home.btnAnteriorProducto.performClick();
        verProducto("NutriBase", "INVIMA RSA-000101-2016", View.INVISIBLE, View.VISIBLE);
        assertEquals(0, home.intervaloMovimiento);
    }

    @Test
    public void continuarPasaElProductoMostradoADosis() {
        home.btnSiguienteProducto.performClick();
        home.btnContinuar.performClick();

        assertEquals(Dosis.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("NutriPlus", App.getProducto().getNombre());
        // NutriPlus is product 2 in the catalogue served.
        assertEquals(2, App.getProducto().getIdProducto());
    }

    @Test
    public void elBotonPDFEntregaElPDFGuardadoAlVisor() {
        home.btnPDF.performClick();

        Intent visor = shadowOf(home).getNextStartedActivity();
        // The viewer gets a file Uri under Constantes.LOCAL_PATH_BASE with type application/pdf; a
        // length above 0 shows the download finished.
        File pdf = new File(Constantes.LOCAL_PATH_BASE + "prescripcion.pdf");
        assertEquals(Intent.ACTION_VIEW, visor.getAction());
        assertEquals("application/pdf", visor.getType());
        assertEquals(Uri.fromFile(pdf), visor.getData());
        assertTrue(pdf.length() > 0);
    }
}
