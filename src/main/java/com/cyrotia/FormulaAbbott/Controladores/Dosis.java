/*
 * Lets the user pick doses per day (1 to 7), months of treatment (1 to 6) and one presentation of
 * the product held in App, then works out a total and opens Resultado. onCreate binds the views
 * and fills the three spinners. Picks arrive through onItemSelected once the startup callbacks are
 * swallowed, or through the touch listeners, which set the first entry 200 ms after the finger
 * lifts if the label still shows its placeholder. Both paths write the shared fields
 * tomasSeleccionadas, mesesSeleccionados, idPresentacionSeleccionada and vasosPresentacion, where
 * zero means not chosen. continuar goes on only when all three choices are nonzero; otherwise it
 * shows the viewAlerta panel, which btnAceptar hides again.
 */
package com.cyrotia.FormulaAbbott.Controladores;

import Modelos.Presentacion;

import Utils.App;
import Utils.Constantes;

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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrotia.FormulaAbbott.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Dosis extends Activity implements AdapterView.OnItemSelectedListener {
    Button btnHome;
    Button btnPDF;
    Button btnAtras;
    Button btnContinuar;
    private Spinner spinnerTomas;
    private Spinner spinnerMeses;
    private Spinner spinnerPresentaciones;
    Button btnAceptar;
    RelativeLayout viewAlerta;
    TextView label_tituloInvima;
    TextView label_tituloPreparacion;
    TextView labelPresentacion;
    TextView labelMeses;
    TextView labelTomasxDia;
    ImageView imgProducto;

    /**
     * Display strings backing the three spinners; arrayPresentaciones is filled index by index
     * from presentacionesArray, so one spinner position indexes both lists.
     */
    ArrayList<String> arrayTomas =new ArrayList<String>();
    ArrayList<String> arrayMeses =new ArrayList<String>();
    ArrayList<String> arrayPresentaciones =new ArrayList<String>();

    /**
     * Presentations of the current product as read from the database; setPresentaciones replaces a
     * null result with an empty list.
     */
    List<Presentacion> presentacionesArray;

    /**
     * Zero means the user has not chosen yet, and continuar refuses to go on while any of these
     * three is zero.
     */
    int tomasSeleccionadas;
    int mesesSeleccionados;
    int idPresentacionSeleccionada;
    /**
     * Shared loop bound, set again by each spinner-filling method before its loop.
     */
    int limiteFor;
    /**
     * Counts selection callbacks swallowed at startup; each of the three spinners fires
     * onItemSelected once when its adapter is set, except an empty one, which setPresentaciones
     * counts itself.
     */
    public int primeravez;
    int posX;
    int posY;
    int ancho;
    int alto;
    int posXscroll;
    int posYscroll;
    int posXlabel;
    int posYlabel;
    int frameX;
    int frameY;
    int frameAncho;
    int frameAlto;
    int posXtit;
    int posYtit;
    int campoSeleccionado;

    /**
     * Servings per can of the chosen presentation, parsed from its vasos text; it is the divisor
     * in continuar and starts at 1.
     */
    float vasosPresentacion;

    private App app;

    /**
     * Binds the views, resets the selection state, shows the product name, registration and
     * preparation text from App, and fills the spinners. It reads app.getProducto(), so a product
     * must already be stored there, as Home.continuar does before opening this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dosis);

        label_tituloInvima = (TextView)findViewById(R.id.labelInvima);
        label_tituloPreparacion = (TextView) findViewById(R.id.labelPreparacion);
        labelPresentacion = (TextView) findViewById(R.id.labelPresentacion);
        labelMeses = (TextView) findViewById(R.id.labelMeses);
        labelTomasxDia = (TextView) findViewById(R.id.labelTomasxDia);

        imgProducto = (ImageView) findViewById(R.id.imgProducto);

        btnContinuar=(Button) findViewById(R.id.btnContinuar);
        btnPDF = (Button) findViewById(R.id.btnPDF);
        btnAtras = (Button) findViewById(R.id.btnAtras);
        btnHome = (Button) findViewById(R.id.btnHome);

        viewAlerta = (RelativeLayout) findViewById(R.id.viewAlerta);
        btnAceptar = (Button) findViewById(R.id.btnAceptar);

        // The alert panel stays hidden until continuar finds a missing choice.
        viewAlerta.setVisibility(View.GONE);

        spinnerTomas = (Spinner)findViewById(R.id.spinerTomas);

        spinnerMeses = (Spinner)findViewById(R.id.spinerMeses);

        spinnerPresentaciones = (Spinner)findViewById(R.id.spinerPresentacion);

        spinnerTomas.setOnTouchListener(spinnerTomasOnTouch);
        spinnerMeses.setOnTouchListener(spinnerMesesOnTouch);
        spinnerPresentaciones.setOnTouchListener(spinnerPresentacionOnTouch);

        // Reset before any adapter is set, so the startup selection callbacks are counted from
        // zero.
        primeravez = 0;

        app = App.getInstance();

        campoSeleccionado = 0;
        limiteFor = 0;

        tomasSeleccionadas = 0;
        mesesSeleccionados = 0;
        idPresentacionSeleccionada = 0;

        vasosPresentacion = 1;

        label_tituloInvima.setText(app.getProducto().getNombre()+" "+app.getProducto().getInvima());
        label_tituloPreparacion.setText(app.getProducto().getPreparacion());

        setImage();
        clickAceptar();

        clickContinuar();
        clickPDF();
        clickAtras();
        clickHome();

        // Filled after the click handlers are wired; setPresentaciones also needs
        // app.getProducto() for its database query.
        setTomasXdia();
        setMesesTrat();
        setPresentaciones();
    }


    public void clickContinuar() {
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continuar();
            }
        });
    }

    public void clickPDF() {
        btnPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verPDF();
            }
        });
    }

    public void clickAtras() {
        btnAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goHome();
            }
        });
    }

    public void clickHome() {
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goHome();
            }
        });
    }

    public void clickAceptar() {
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aceptarAlerta();
            }
        });
    }

    /**
     * Loads the picture at LOCAL_PATH_BASE plus the product name plus ".png"; when no such file
     * exists the ImageView keeps whatever the layout gave it.
     */
    public void setImage()
    {
        String path = Constantes.LOCAL_PATH_BASE + app.getProducto().getNombre()+".png";

        File imgFile = new File(path);

        if (imgFile.exists()){
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            imgProducto.setImageBitmap(myBitmap);
        }
    }


    /**
     * Covers picking the first entry, which is already the spinner's selection and so fires no
     * onItemSelected. On touch-up it waits 200 ms on a Timer thread, then posts the label update
     * back to the UI thread.
     */
    private View.OnTouchListener spinnerTomasOnTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if(event.getAction()== MotionEvent.ACTION_UP)
            {
                // Created inside onTouch, which runs on the UI thread, so the Runnable posted to
                // it runs there and may change views.
                final Handler handler = new Handler();
                final Timer hilo = new Timer ();
                TimerTask tarea = new  TimerTask () {
                    @Override
                    public void run () {
                        // The timer runs this task only once, so its thread is ended here.
                        hilo.cancel();
                        handler.post ( new Runnable () {
                            public void run () {

                                // Only the placeholder is replaced; once a value is shown the
                                // label is left alone, so a pick already handled by onItemSelected
                                // is not overwritten with "1".
                                if (labelTomasxDia.getText().equals("Número de tomas al día")){

                                    labelTomasxDia.setText(arrayTomas.get(0));
                                    // Matches what onItemSelected would store for position 0,
                                    // which is the position plus one.
                                    tomasSeleccionadas = 1;

                                }
                            }
                        } );
                    }
                };

                hilo.schedule ( tarea , 200 );
            }

            // Returning false leaves the event to the spinner, so it still opens its dropdown.
            return false;
        }
    };

    /**
     * Same delayed first-entry fallback as spinnerTomasOnTouch, for the months spinner.
     */
    private View.OnTouchListener spinnerMesesOnTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if(event.getAction()== MotionEvent.ACTION_UP)
            {

                final Handler handler = new Handler();
                final Timer hilo = new Timer ();
                TimerTask tarea = new  TimerTask () {
                    @Override
                    public void run () {
                        hilo.cancel();
                        handler.post ( new Runnable () {
                            public void run () {

                                if (labelMeses.getText().equals("Número de meses del tratamiento")){

                                    // Entry 0 is "1", so mesesSeleccionados becomes 1.
                                    labelMeses.setText(arrayMeses.get(0));

                                    mesesSeleccionados = 1;


                                }
                            }
                        } );
                    }
                };

                hilo.schedule ( tarea , 200 );
            }

            return false;
        }
    };

    /**
     * Same delayed fallback for the presentation spinner, which also copies the first
     * presentation's id, vasos and gramos.
     */
    private View.OnTouchListener spinnerPresentacionOnTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if(event.getAction()== MotionEvent.ACTION_UP)
            {
                final Handler handler = new Handler();
                final Timer hilo = new Timer ();
                TimerTask tarea = new  TimerTask ()
                {
                    @Override
                    public void run ()
                    {
                        hilo.cancel();
                        handler.post ( new Runnable () {

                            public void run () {

                                // The empty check keeps get(0) from throwing when the product has
                                // no presentation.
                                if (labelPresentacion.getText().equals("Presentación a formular") && !arrayPresentaciones.isEmpty()){

                                    labelPresentacion.setText(arrayPresentaciones.get(0));
                                    // Index 0 of presentacionesArray describes the entry shown at
                                    // index 0 of arrayPresentaciones.
                                    Presentacion pres = presentacionesArray.get(0);

                                    idPresentacionSeleccionada = pres.getIdPresentacion();
                                    // The vasos text may use a decimal comma: "2,5" becomes "2.5"
                                    // and parses to 2.5.
                                    String vasos = pres.getVasos().replace(',','.');
                                    vasosPresentacion = Float.parseFloat(vasos);
                                    // The gramos text must be a whole number, since
                                    // Integer.parseInt throws NumberFormatException otherwise.
                                    app.setGramos(Integer.parseInt(pres.getGramos()));

                                }
                            }
                        } );
                    }
                };

                hilo.schedule ( tarea , 200 );
            }

            return false;
        }
    };


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Until three callbacks have been counted, selections are startup ones and only increment
        // primeravez. With three spinners holding items, setup takes it from 0 to 3, and the first
        // real pick is handled.
        if (primeravez >=3)
        {
            if(parent.getId() == spinnerTomas.getId())
            {
                // Positions are zero-based while the entries read "1", "2" and so on, so position
                // 2 gives 3.
                int valor = position+1;

                labelTomasxDia.setText(""+valor);
                tomasSeleccionadas = valor;

            }

            if(parent.getId() == spinnerMeses.getId())
            {
                int valor = position+1;

                labelMeses.setText(""+valor);
                mesesSeleccionados = valor;

            }
            // The position indexes both parallel lists, so the label text and the Presentacion
            // belong to the same entry.
            if(parent.getId() == spinnerPresentaciones.getId())
            {
                labelPresentacion.setText(arrayPresentaciones.get(position));

                Presentacion pres = presentacionesArray.get(position);

                idPresentacionSeleccionada = pres.getIdPresentacion();
                String vasos = pres.getVasos().replace(',','.');
                vasosPresentacion = Float.parseFloat(vasos);
                // The grams go to App at once, while tomas and meses reach App only in continuar.
                app.setGramos(Integer.parseInt(pres.getGramos()));
            }
        }
        else
        {
            primeravez++;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Fills the doses-per-day spinner with "1" through "7" and registers this activity as its
     * selection listener.
     */
    public void setTomasXdia()
    {
        limiteFor = 7;

        for(int i = 1; i<=limiteFor; i++)
        {
            arrayTomas.add(""+i);
        }

        // R.layout.spinner_item draws the closed spinner, and the platform dropdown item layout
        // draws the open list.
        ArrayAdapter<String> adapterTomas =new ArrayAdapter<String>(this,R.layout.spinner_item, arrayTomas);

        adapterTomas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerTomas.setAdapter(adapterTomas);

        spinnerTomas.setOnItemSelectedListener(this);
    }

    /**
     * Fills the months spinner with "1" through "6", with the same adapter setup as setTomasXdia.
     */
    public void setMesesTrat()
    {
        limiteFor = 6;

        for(int i = 1; i<=limiteFor; i++)
        {
            arrayMeses.add(""+i);
        }

        ArrayAdapter<String> adapterMeses =new ArrayAdapter<String>(this,R.layout.spinner_item, arrayMeses);

        adapterMeses.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerMeses.setAdapter(adapterMeses);

        spinnerMeses.setOnItemSelectedListener(this);
    }

    /**
     * Queries the presentations of the current product and turns each into one display line for
     * the spinner.
     */
    public void setPresentaciones()
    {
        presentacionesArray = app.getDb().selectAllPresentaciones(app.getProducto().getIdProducto());
        // selectAllPresentaciones gives null when the product has no presentation.
        if (presentacionesArray == null) presentacionesArray = new ArrayList<Presentacion>();

        // An empty list leaves the presentation spinner empty, and idPresentacionSeleccionada
        // stays 0, which blocks continuar(). An empty spinner fires no startup selection
        // callback, so that one is counted here.
        limiteFor = presentacionesArray.size();
        if (limiteFor == 0) primeravez++;

        for(int i = 0; i<limiteFor; i++)
        {
            Presentacion pres = presentacionesArray.get(i);

            // For example, gramos "400" and vasos "2,5" give "1 Lata de 400 gr rinde 2,5 vasos".
            String descPresent = "1 Lata de "+pres.getGramos() + " gr rinde "+ pres.getVasos()+" vasos";

            arrayPresentaciones.add(descPresent);
        }

        ArrayAdapter<String> adapterPresentacion =new ArrayAdapter<String>(this,R.layout.spinner_item, arrayPresentaciones);

        adapterPresentacion.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerPresentaciones.setAdapter(adapterPresentacion);

        spinnerPresentaciones.setOnItemSelectedListener(this);
    }

    /**
     * Copies the choices into App, computes the result and opens Resultado, closing this screen.
     */
    public void continuar() {

        if (tomasSeleccionadas != 0 && mesesSeleccionados != 0 && idPresentacionSeleccionada != 0)
        {

            app.setTomas(tomasSeleccionadas);
            app.setMeses(mesesSeleccionados);
            app.setIdpresentacion(idPresentacionSeleccionada);

            // Counts 30 days per month.
            int tomasPorMes = app.getTomas()* 30;

            // Total doses divided by servings per can, then rounded: 3 doses a day for 2 months
            // with vasos 2.5 gives 90 * 2 = 180, and 180 / 2.5 = 72. The multiplication is int,
            // the division is float, and Math.round returns an int.
            app.setResultado(Math.round((tomasPorMes*app.getMeses())/vasosPresentacion));

            // finish() takes Dosis off the back stack, so Back from Resultado does not come here.
            Intent resultado = new Intent(Dosis.this, Resultado.class);
            startActivity(resultado);
            finish();
        }
        else
        {
            // Any zero choice shows the alert panel instead of going on.
            viewAlerta.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Used by both the back and the home buttons; it opens Home and closes this screen.
     */
    public void goHome() {
        Intent home = new Intent(Dosis.this, Home.class);
        startActivity(home);
        finish();
    }

    /**
     * Opens the path returned by selectDOC, relative to LOCAL_PATH_BASE, in an app that handles
     * PDF; a null path does nothing. FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the task
     * history once the user leaves it.
     */
    public void verPDF()
    {
        String docRuta = app.getDb().selectDOC();
        if (docRuta != null) {

            File file = new File(Constantes.LOCAL_PATH_BASE + docRuta);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(file), "application/pdf");
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(i);
        }
    }

    /**
     * Hides the alert so the user can finish choosing.
     */
    public void aceptarAlerta() {
        viewAlerta.setVisibility(View.GONE);
    }


    /**
     * Wraps the context with Calligraphy so the views this activity inflates get its custom fonts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
