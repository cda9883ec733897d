/*
 * Shows the dosing result for the product chosen on earlier screens, and lists the health insurers
 * (EPS) that have a code for that product's presentation. onCreate reads product, doses per day,
 * months, can size and total from the shared App singleton and puts them in labels. It then loads
 * the product's codes from the database, builds two parallel lists of EPS names and codes for the
 * spinner, and loads the product image from local storage. Choosing a spinner entry shows that EPS
 * and its code; a touch fallback fills in the first entry if no choice arrived. Buttons go back to
 * Dosis, go to Home, or open the stored PDF in an external viewer.
 */
package com.cyrotia.FormulaAbbott.Controladores;

import Modelos.Codigo;
import Modelos.EPS;

import Utils.App;
import Utils.Constantes;
import Utils.DataBase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrotia.FormulaAbbott.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is its own spinner listener, so onItemSelected reads the two lists that setArrayEPS
 * fills.
 */
public class Resultado extends Activity implements AdapterView.OnItemSelectedListener {

    private App app;
    TextView labelEPS, labelCodigo, labelTotal, labelTomasxDia, labelMeses, label_tituloInvima, labelPresentacion;
    Button btnPDF, btnAtras, btnHome;
    Spinner spinner;
    /**
     * arrayEPS and arrayCodigo are parallel: index i of one matches index i of the other, because
     * setArrayEPS adds to both together or to neither.
     */
    ArrayList<String> arrayEPS = new ArrayList<String>();
    ArrayList<String> arrayCodigo = new ArrayList<String>();
    ImageView imgProducto;
    int ancho, alto, posX, posY;
    List<Codigo> codigosArray;
    /**
     * Starts true so the first selection callback is swallowed and the labels keep their initial
     * text until a later selection or the touch fallback.
     */
    public boolean primeravez;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado);

        label_tituloInvima = (TextView) findViewById(R.id.labelInvima);
        labelPresentacion = (TextView) findViewById(R.id.labelPresentacion);
        labelMeses = (TextView) findViewById(R.id.labelMeses);
        labelTomasxDia = (TextView) findViewById(R.id.labelTomas);
        labelTotal = (TextView) findViewById(R.id.labelTotal);
        imgProducto = (ImageView) findViewById(R.id.imgProducto);
        labelCodigo = (TextView) findViewById(R.id.labelCodigo);
        labelEPS = (TextView) findViewById(R.id.labelEPS);
        // The code label stays hidden until an EPS is shown, either by onItemSelected or by the
        // touch fallback.
        labelCodigo.setVisibility(View.INVISIBLE);
        btnPDF = (Button) findViewById(R.id.btnPDF);
        btnAtras = (Button) findViewById(R.id.btnAtras);
        btnHome = (Button) findViewById(R.id.btnHome);
        primeravez = true;

        app = App.getInstance();

        spinner = (Spinner) findViewById(R.id.spinerEPS);
        spinner.setOnTouchListener(spinnerOnTouch);

        label_tituloInvima.setText(app.getProducto().getNombre() + " " + app.getProducto().getInvima());
        labelTomasxDia.setText(app.getTomas() + "");
        labelMeses.setText(app.getMeses() + "");
        labelPresentacion.setText("Lata de " + app.getGramos() + " gr");
        labelTotal.setText(app.getResultado() + "");
        // Codes are looked up by product id and presentation id; setArrayEPS copes with a null
        // result.
        codigosArray = app.getDb().selectAllCodigos(app.getProducto().getIdProducto(), app.getIdpresentacion());

        clickPDF();
        clickAtras();
        clickHome();
        // setArrayEPS must run after codigosArray is loaded above, since it reads that list.
        setArrayEPS();
        setImage();

    }


    public void clickPDF(){

        btnPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verPDF();
            }
        });
    }

    public void clickAtras(){

        btnAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                irAtras();
            }
        });
    }

    public void clickHome(){

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
    }

    public void setImage(){

        // The image file name is the product name plus ".png"; if the file is missing, the image
        // view keeps whatever the layout gives it.
        String pathLocal =  Constantes.LOCAL_PATH_BASE + app.getProducto().getNombre() + ".png";
        File imgFile = new  File(pathLocal);

        if(imgFile.exists()){

            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            imgProducto.setImageBitmap(myBitmap);

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

        // Only a call made while primeravez is true falls to the else branch and just clears the
        // flag. Every later call shows the chosen pair; for example, position 2 sets labelEPS to
        // arrayEPS[2] and labelCodigo to "CÓDIGO " plus arrayCodigo[2].
        if(position >= 0 && primeravez == false){

            labelCodigo.setText("CÓDIGO " + arrayCodigo.get(position));
            labelCodigo.setVisibility(View.VISIBLE);
            labelEPS.setText(arrayEPS.get(position));

        }else{

            primeravez = false;

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // This callback also clears the flag, so the next real selection updates the labels.
        primeravez = false;
    }


    public void setArrayEPS(){

        // selectAllCodigos gives null when the presentation has no code, which leaves both lists
        // empty.
        for (int i=0; codigosArray != null && i < codigosArray.size(); i++){

            Codigo cod = codigosArray.get(i);
            // Each code's EPS is looked up on its own; a code whose EPS is not found is skipped in
            // both lists, which keeps them aligned.
            EPS eps = app.getDb().selectEPS(cod.getIdEPS());

            if(eps != null){
                arrayEPS.add(eps.getNombre());
                arrayCodigo.add(cod.getCodigo());
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, arrayEPS);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The listener is attached after the adapter is set, and primeravez absorbs the first
        // callback that can follow.
        spinner.setOnItemSelectedListener(this);

    }

    private View.OnTouchListener spinnerOnTouch = new View.OnTouchListener(){

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Each touch release schedules a one-shot check 200 ms later.
            if (event.getAction() == MotionEvent.ACTION_UP) {

                // The Handler is made here, on the UI thread, so the Runnable posted from the
                // Timer's thread updates the views on the UI thread.
                final Handler handler = new Handler();
                final Timer timer = new Timer();

                TimerTask task = new TimerTask() {
                    public void run() {
                        // The timer runs this task only once, so its thread is ended here.
                        timer.cancel();
                        handler.post(new Runnable() {
                            public void run() {

                                // This applies only while the label still reads "Seleccione la
                                // EPS", meaning no selection has been shown. The isEmpty check
                                // keeps get(0) from failing when no EPS was loaded.
                                if (labelEPS.getText().equals("Seleccione la EPS") && !arrayEPS.isEmpty()){

                                    labelEPS.setText(arrayEPS.get(0));
                                    labelCodigo.setText("CÓDIGO " + arrayCodigo.get(0));
                                    labelCodigo.setVisibility(View.VISIBLE);

                                }
                            }
                        });
                    }
                };

                timer.schedule(task, 200);


            }
            // Returning false lets the spinner handle the touch as usual and open its dropdown.
            return false;
        }
    };


    public void irAtras(){

        Intent dosis = new Intent(this, Dosis.class);
        startActivity(dosis);
        // finish removes this screen, so Back from Dosis does not return here.
        finish();
    }

    public void goHome(){

        Intent home = new Intent(this, Home.class);
        startActivity(home);
        finish();
    }


    public void verPDF(){

        // A null path means no document is stored, and the click does nothing.
        String pdfPath = app.getDb().selectDOC();

        if(pdfPath != null){

            File file = new File( Constantes.LOCAL_PATH_BASE + pdfPath );

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(file), "application/pdf");
            // NO_HISTORY keeps the viewer off the back stack once the user leaves it.
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(i);

        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
