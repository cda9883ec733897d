/*
 * Drives Dosis from a full app start: Arranque syncs and opens Home, Home's Continuar opens Dosis
 * for the first product, and the helpers pick doses, months and a presentation through the
 * widgets. The tests check that Continuar with nothing chosen shows the alert, that 3 doses a day
 * for 2 months of the 400 g presentation leave 72 and 400 in App and open Resultado, and that back
 * and home both return to Home. ResultadoTest reuses abrirDosis and elegir.
 */
package com.cyrotia.FormulaAbbott.Controladores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Modelos.Producto;

import Utils.App;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.cyrotia.FormulaAbbott.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DosisTest {

    private Dosis dosis;

    @Before
    public void abrirDosis() throws Exception {
        Arranque.iniciarServicio();
        dosis = abrirDosis(Arranque.abrirHome());
    }

    /** Continuar on Home with its first product, and the Dosis it opens. */
    static Dosis abrirDosis(Home home) {
        // Robolectric only records the started intent, so Dosis is built from that intent rather
        // than launched.
        home.btnContinuar.performClick();
        return Robolectric.buildActivity(Dosis.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Picks the doses and months from their spinners and taps the presentations' spinner, which fills in its first entry. */
    static void elegir(Dosis dosis, int tomas, int meses) throws Exception {
        // Lets work that Dosis posted during setup run before the selections are made.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) dosis.findViewById(R.id.spinerTomas)).setSelection(tomas - 1);
        ((Spinner) dosis.findViewById(R.id.spinerMeses)).setSelection(meses - 1);
        // A single ACTION_UP at 0,0 acts as the tap; Dosis is expected to set
        // idPresentacionSeleccionada in reply, and esperar idles the main looper until it is
        // nonzero or 30 s pass.
        dosis.findViewById(R.id.spinerPresentacion).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(Arranque.esperar(() -> dosis.idPresentacionSeleccionada != 0));
    }

    @Test
    public void tomasMesesYPresentacionDanLasLatasYAbrenResultado() throws Exception {
        dosis.btnContinuar.performClick();
        // Continuar with nothing chosen shows the alert and starts no activity; Aceptar hides it
        // as GONE.
        assertEquals(View.VISIBLE, dosis.viewAlerta.getVisibility());
        assertNull(shadowOf(dosis).getNextStartedActivity());
        dosis.btnAceptar.performClick();
        assertEquals(View.GONE, dosis.viewAlerta.getVisibility());

        elegir(dosis, 3, 2);
        assertEquals("3", dosis.labelTomasxDia.getText().toString());
        assertEquals("1 Lata de 400 gr rinde 2,5 vasos", dosis.labelPresentacion.getText().toString());
        dosis.btnContinuar.performClick();

        assertEquals(72, App.getResultado());
        assertEquals(400, App.getGramos());
        assertEquals(Resultado.class.getName(), shadowOf(dosis).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void atrasEInicioAbrenHome() {
        // getNextStartedActivity consumes each intent, so the second check sees only what the
        // second click started.
        for (View boton : new View[]{dosis.btnAtras, dosis.btnHome}) {
            boton.performClick();
            assertEquals(Home.class.getName(), shadowOf(dosis).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void unProductoSinPresentacionesAbreYPideLosDatos() throws Exception {
        // Product 9 is not in the catalogue and has no presentations; it is set in App, where
        // Home's Continuar also leaves the chosen product, and Dosis is built with no intent.
        App.setProducto(new Producto(9, 1, "SinLatas", "", "", "", "", ""));
        Dosis vacia = Robolectric.buildActivity(Dosis.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        vacia.findViewById(R.id.spinerPresentacion).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // esperar is not used because the id stays 0; a fixed pause and an idle let any pending
        // work finish before Continuar must still show the alert.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();

        vacia.btnContinuar.performClick();
        assertEquals(View.VISIBLE, vacia.viewAlerta.getVisibility());
    }
}
