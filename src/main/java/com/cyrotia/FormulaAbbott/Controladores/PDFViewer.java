/*
 * Activity whose onCreate only calls the base class and sets no layout.
 */
package com.cyrotia.FormulaAbbott.Controladores;

import android.app.Activity;
import android.os.Bundle;

public class PDFViewer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
