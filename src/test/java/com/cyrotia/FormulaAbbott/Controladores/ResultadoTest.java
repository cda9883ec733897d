/*
 * Checks Resultado after choosing 3 doses a day, 2 months and the 400 g presentation for
 * NutriBase: the labels repeat those choices and the total of 72, the EPS spinner lists two EPS,
 * and the code label is hidden at first and shows the code of another EPS once it is selected. A
 * presentation with no codes must open with an empty spinner.
 */
package com.cyrotia.FormulaAbbott.Controladores;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import Modelos.Producto;

import Utils.App;
import Utils.DataBase;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultadoTest {

    @Test
    public void muestraElTotalYElCodigoDeLaEPSElegida() throws Exception {
        Arranque.iniciarServicio();
        Dosis dosis = DosisTest.abrirDosis(Arranque.abrirHome());
        DosisTest.elegir(dosis, 3, 2);
        dosis.btnContinuar.performClick();
        Resultado resultado = Robolectric.buildActivity(Resultado.class, shadowOf(dosis).getNextStartedActivity()).setup().get();
        // Lets the spinner's selection callbacks run before the labels are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("NutriBase INVIMA RSA-000101-2016", resultado.label_tituloInvima.getText().toString());
        assertEquals("3", resultado.labelTomasxDia.getText().toString());
        assertEquals("2", resultado.labelMeses.getText().toString());
        assertEquals("Lata de 400 gr", resultado.labelPresentacion.getText().toString());
        assertEquals("72", resultado.labelTotal.getText().toString());
        assertEquals(View.INVISIBLE, resultado.labelCodigo.getVisibility());
        // Two entries, though SplashScreenTest reads a third EPS, Pacífico, so the list is
        // narrower than the whole EPS table.
        assertEquals(2, resultado.spinner.getCount());
        assertEquals("EPS Andina", resultado.spinner.getItemAtPosition(0));

        // Selecting index 1 and idling runs the listener, which fills the EPS name and the code
        // prefixed with "CÓDIGO ".
        resultado.spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("EPS Caribe", resultado.labelEPS.getText().toString());
        assertEquals("CÓDIGO NB400-CAR", resultado.labelCodigo.getText().toString());
        assertEquals(View.VISIBLE, resultado.labelCodigo.getVisibility());

        resultado.btnAtras.performClick();
        assertEquals(Dosis.class.getName(), shadowOf(resultado).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unaPresentacionSinCodigosAbreConLaListaDeEPSVacia() {
        // A fresh DataBase holds no codes for presentation 9, and Resultado is built with no
        // intent, so it reads product and presentation from App and must still open.
        App.setDb(new DataBase(RuntimeEnvironment.getApplication()));
        App.setProducto(new Producto(9, 1, "SinCodigos", "", "", "", "", ""));
        App.setIdpresentacion(9);
        Resultado resultado = Robolectric.buildActivity(Resultado.class).setup().get();

        assertEquals(0, resultado.spinner.getCount());
    }
}
