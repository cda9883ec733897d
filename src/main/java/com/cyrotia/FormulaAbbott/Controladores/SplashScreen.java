/*
 * Launches the app. It first makes sure write access to external storage is granted, asking for it
 * if needed. startApp then creates the app folder, puts a new DataBase in the App singleton, and
 * checks whether a sync date is stored. After a 5 second splash it calls iniciar. Without
 * internet, iniciar shows an alert on a first run, or goes straight to Home once data exists. With
 * internet, it runs three AsyncTasks in a chain (products, then EPS, then document), each starting
 * the next from onPostExecute. The last task stores today's date and opens Home. primeraVez
 * decides whether a failure stops the chain with an alert. The alert's Aceptar button reveals
 * Reintentar, which reruns iniciar once a connection exists.
 */
package com.cyrotia.FormulaAbbott.Controladores;

import Utils.App;
import Utils.CargaDeDatos;
import Utils.DataBase;
import Utils.Tools;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotia.FormulaAbbott.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashScreen extends Activity {

    private App app;
    /**
     * This request code is checked again in onRequestPermissionsResult to recognise the storage
     * permission reply.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 34;
    /**
     * Each task in the chain replaces this with a fresh CargaDeDatos before calling it.
     */
    CargaDeDatos sinchronizer;
    Context contexto;
    ProgressBar progressbar;
    ImageView splash;
    TextView labelCargando, labelAlerta;
    RelativeLayout viewAlerta;
    Button btnAceptar, btnReintentar;
    /**
     * True when no sync date is stored. startApp sets it, and iniciar and each task's
     * onPostExecute read it to choose between blocking and continuing.
     */
    private boolean primeraVez = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        this.contexto = this;

        splash = (ImageView)findViewById(R.id.splash);
        btnReintentar = (Button) findViewById(R.id.btnReintentar);
        labelCargando = (TextView) findViewById(R.id.labelCargando);
        viewAlerta = (RelativeLayout) findViewById(R.id.viewAlerta);
        btnAceptar = (Button) findViewById(R.id.btnAceptar);
        labelAlerta = (TextView) findViewById(R.id.labelAlerta);
        progressbar = (ProgressBar) findViewById(R.id.loading);
        progressbar.setVisibility(View.GONE);
        viewAlerta.setVisibility(View.GONE);
        btnReintentar.setVisibility(View.GONE);


        // Nothing that touches storage or the database runs until the permission is held: startApp
        // runs here if it is already granted, and otherwise after a grant.
        int hasWriteStoragePermission = ActivityCompat.checkSelfPermission(this.contexto, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {

            startApp();
        } else {
            requestPermission(this.contexto);
        }

    }


    public void startApp(){

        // mkdir creates only the last folder level, and its result is not checked.
        File folder = new File(Environment.getExternalStorageDirectory() + "/FormulaAbbott");
        if (!folder.exists())
        {
            folder.mkdir();

        }

        clickReintentar();
        clickAceptar();

        app = App.getInstance();
        // The DataBase is created here and shared through the singleton, so later screens that
        // call app.getDb() depend on this step having run.
        app.setDb(new DataBase(getApplicationContext()));

        // A null date means no sync has ever finished, which counts as a first run.
        String fechabd = app.getDb().selectFechaSync();

        if(fechabd == null){
            primeraVez = true;
        }else{
            primeraVez = false;
        }

        // The TimerTask runs on the Timer's thread, so the view changes and iniciar are posted
        // back to the UI thread through this Handler.
        final Handler handler = new Handler();

        TimerTask task = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        splash.setVisibility(View.GONE);
                        progressbar.setVisibility(View.VISIBLE);
                        iniciar();
                    }
                });
            }
        };

        // The splash image stays for 5000 ms before the progress bar replaces it.
        new Timer().schedule(task, 5000);

    }

    public void clickReintentar(){

        btnReintentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reintentar();
            }
        });
    }

    public void clickAceptar(){
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aceptarAlerta();
            }
        });

    }

    public void iniciar(){

        // Without a connection, a first run cannot continue because no data is stored yet. Later
        // runs go to Home and use the data from the last sync.
        if(!Tools.validaInternet(getApplicationContext())){

            if(primeraVez){
                //Muestra Label y opción de reintentar
                Log.i("Seguimiento", "Primera vez se necesita internet");
                labelAlerta.setText("La primera vez debe tener conexión a internet para descargar la información.");
                viewAlerta.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
                labelCargando.setVisibility(View.GONE);

            }else{

                //Manda a Home
                Log.i("Seguimiento", "No hay internet se puede continuar");
                Intent home = new Intent(contexto, Home.class);
                startActivity(home);
                finish();

            }

        }else{

            //Consulta de productos.
            progressbar.setVisibility(View.VISIBLE);
            labelCargando.setVisibility(View.VISIBLE);
            btnReintentar.setVisibility(View.GONE);

            // Starts the chain: products, then EPS, then document, each task launching the next.
            CallWSProductos getProd = new CallWSProductos(getApplicationContext());
            getProd.execute();

        }

    }

    public void reintentar(){

        // Reintentar does nothing while there is still no connection. With one, it runs the whole
        // sync chain again from the start.
        if(Tools.validaInternet(getApplicationContext())){

            iniciar();

        }

    }

    public void aceptarAlerta(){

        viewAlerta.setVisibility(View.GONE);
        // Closing the alert reveals the retry button, which stays until iniciar hides it on a
        // connected attempt.
        btnReintentar.setVisibility(View.VISIBLE);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_splash_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here and does nothing else.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * The context must be an Activity, since it is cast for both permission calls. If the user has
     * denied before, a dialog explains why and asks again when "SI" is pressed; otherwise the
     * request goes out at once. Either way, the answer arrives in onRequestPermissionsResult.
     */
    private static void requestPermission(final Context context) {
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //We've been denied once before. Explain why we need the permission, then ask again.
            new AlertDialog.Builder(context)
                    .setMessage(context.getResources().getString(R.string.permission_storage))
                    .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    })
                    .show();
        } else {
            //Request the permission directly.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {

        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE:

                // Only a single granted result starts the app. On denial, a toast is shown and the
                // screen stays with nothing started.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    //Granted Permission

                    startApp();

                } else {

                    //Permission not granted
                    Toast.makeText(contexto, getResources().getString(R.string.permission_storage_failure), Toast.LENGTH_SHORT).show();
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                }
                break;
        }
    }



    /**
     * The constructor ignores its context; doInBackground uses the application context directly.
     */
    private class CallWSProductos extends AsyncTask<Void, Context, String> {

        public CallWSProductos(Context context) {

        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(Void... Params) {

            sinchronizer = new CargaDeDatos(getApplicationContext());
            // borrarArchivos runs before the product download, on the background thread.
            sinchronizer.borrarArchivos();
            return sinchronizer.getProductos();
        }

        @Override
        protected void onPostExecute(String resultado) {
            Log.i("Seguimiento", "onPostExecute Productos");
            // The chain stops only when a step fails on a first run. Once a sync date exists, a
            // failed step falls through to the next task, and the chain still ends at Home.
            if (!resultado.equals("success") && primeraVez) {

                if(primeraVez){

                    Log.i("Seguimiento", "Error al consultar productos, se puede continuar");
                    labelAlerta.setText("Ocurrio un error de comunicación con el servidor.");
                    viewAlerta.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                    labelCargando.setVisibility(View.GONE);

                }

            }else{

                // The next step starts only from here, so EPS are fetched after products have
                // finished.
                CallWSEPS getEps = new CallWSEPS(getApplicationContext());
                getEps.execute();

            }

        }
    }

    private class CallWSEPS extends AsyncTask<Void, Context, String> {

        public CallWSEPS(Context context) {

        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(Void... Params) {

            sinchronizer = new CargaDeDatos(getApplicationContext());
            return sinchronizer.getEPS();
        }

        @Override
        protected void onPostExecute(String resultado) {
            Log.i("Seguimiento", "onPostExecute Eps");
            // The same rule as the product step: a failure blocks only a first run.
            if (!resultado.equals("success") && primeraVez) {

                if(primeraVez){

                    Log.i("Seguimiento", "Error al consultar EPS, se puede continuar");
                    labelAlerta.setText("Ocurrio un error de comunicación con el servidor.");
                    viewAlerta.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                    labelCargando.setVisibility(View.GONE);

                }

            }else{

                // The document step starts only after the EPS step has finished.
                CallWSDOC getDoc = new CallWSDOC(getApplicationContext());
                getDoc.execute();

            }

        }
    }

    private class CallWSDOC extends AsyncTask<Void, Context, String> {

        public CallWSDOC(Context context) {

        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(Void... Params) {

            sinchronizer = new CargaDeDatos(getApplicationContext());
            return sinchronizer.getDOC();
        }

        @Override
        protected void onPostExecute(String resultado) {
            Log.i("Seguimiento", "onPostExecute Documento");

            // This is the last step. On success, or on any result after a first run, it records
            // the sync and leaves.
            if (!resultado.equals("success") && primeraVez) {

                if(primeraVez){

                    Log.i("Seguimiento", "Error al consultar Doc, se puede continuar");
                    labelAlerta.setText("Ocurrio un error de comunicación con el servidor.");
                    viewAlerta.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                    labelCargando.setVisibility(View.GONE);

                }

            }else{

                Log.i("Seguimiento", "Fin de la consulta al servidor");
                //Obteniene fecha actual de sync y guarda en base de datos.
                Calendar currentDate = Calendar.getInstance();
                // Storing the date in yyyy-MM-dd form makes selectFechaSync return non-null on the
                // next launch, so primeraVez becomes false there.
                SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd");
                String dateNow = formatter.format(currentDate.getTime());
                app.getDb().insertFechaSync(dateNow);

                Intent home = new Intent(contexto, Home.class);
                startActivity(home);
                // finish removes the splash screen, so Back from Home does not return to it.
                finish();

            }

        }
    }


}
