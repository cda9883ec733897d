/*
 * Shows the products from the database as a horizontal carousel with one frame per product, moved
 * only by the next and previous buttons, and sends the chosen one on to Dosis.
 * controlProductoActual (the product index) and intervaloMovimiento (the scroll offset in pixels)
 * move together, one ancho per click, so the offset stays equal to the index times ancho. The name
 * and registration labels follow the index. Continuar stores the product at that index in App
 * before opening Dosis, and a second button opens the document from selectDOC.
 */
package com.cyrotia.FormulaAbbott.Controladores;

import Modelos.Producto;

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
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotia.FormulaAbbott.R;

import java.io.File;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Home extends Activity {

    Button btnSiguienteProducto;
    Button btnAnteriorProducto;
    Button btnContinuar;
    Button btnPDF;
    TextView labelNombre;
    TextView labelInvima;

    List<Producto> productosArray;

    HorizontalScrollView scrollView;

    /**
     * Index of the shown product, kept equal to intervaloMovimiento divided by ancho.
     */
    int controlProductoActual;
    /**
     * Scroll offset in pixels, starting at 0 and moved in steps of ancho.
     */
    int intervaloMovimiento;

    int posicionX_scroll;

    int posX;
    int posY;
    int ancho;
    int alto;
    int frameX;
    int frameY;
    int frameAncho;
    int frameAlto;

    private App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setSmoothScrollingEnabled(true);
        // Blocking touch keeps the scroll offset from drifting away from the index the buttons
        // track.
        scrollView.setOnTouchListener(new OnTouch());

        btnSiguienteProducto = (Button) findViewById(R.id.btnSigProd);
        btnAnteriorProducto = (Button) findViewById(R.id.btnAntProd);
        btnContinuar = (Button) findViewById(R.id.btnContinuar);
        btnPDF = (Button) findViewById(R.id.btnPDF);

        labelNombre = (TextView) findViewById(R.id.labelNombreProd);
        labelInvima = (TextView) findViewById(R.id.labelInvima);

        // The first product is shown at start, so there is no previous one.
        btnAnteriorProducto.setVisibility(View.INVISIBLE);
        controlProductoActual = 0;

        app = App.getInstance();

        new DataBase(getApplicationContext());

        // The width declared in the scroll view's layout params is the pixel step for one product.
        ancho = scrollView.getLayoutParams().width;

        productosArray = app.getDb().selectAllProductos();
        // A null list leaves the labels as the layout defines them; an empty one blanks them.
        if (productosArray != null) {

            if(productosArray.size()>0) {
                Producto prod = productosArray.get(0);
                labelNombre.setText(prod.getNombre());
                labelInvima.setText(prod.getInvima());
            }else{
                labelNombre.setText("");
                labelInvima.setText("");
            }
        }

        clickSiguienteProducto();
        clickAnteriorProducto();
        clickContinuar();
        clickPDF();


        // Builds the image frames after the product list is loaded.
        CargarProductos();


    }

    public void clickSiguienteProducto() {
        btnSiguienteProducto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                siguienteProducto();
            }
        });
    }

    public void clickAnteriorProducto() {
        btnAnteriorProducto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anteriorProducto();
            }
        });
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

    /**
     * Adds one ImageView per product to the layout inside the scroll view, in list order, so
     * product i starts at offset i times ancho.
     */
    public void CargarProductos() {
        LinearLayout topLinearLayout = (LinearLayout) findViewById(R.id.linear);

        if (productosArray != null) {
            for (int i = 0; i < productosArray.size(); i++) {
                Producto prod = productosArray.get(i);

                File imgFile = new File(Constantes.LOCAL_PATH_BASE + prod.getNombre() + ".png");

                ImageView imageView = new ImageView(this);

                if (imgFile.exists()) {

                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                    imageView.setImageBitmap(myBitmap);

                }

                // Each image takes the scroll view's size, so one product fills one frame, also
                // when its image is missing.
                imageView.setLayoutParams(scrollView.getLayoutParams());

                topLinearLayout.addView(imageView);

            }
        }
    }

    /**
     * Moves one frame right. With 3 products and ancho 500 the offsets are 0, 500 and 1000; from
     * 1000 the offset would reach 1500, which is not below 3 * 500, so the step is undone and
     * nothing changes.
     */
    public void siguienteProducto() {
        intervaloMovimiento += ancho;

        if (productosArray != null && intervaloMovimiento < productosArray.size() * ancho) {
            btnAnteriorProducto.setVisibility(View.VISIBLE);
            controlProductoActual++;
            scrollView.smoothScrollTo(intervaloMovimiento, 0);

            Producto prod = productosArray.get(controlProductoActual);

            labelNombre.setText(prod.getNombre());
            labelInvima.setText(prod.getInvima());

            // At the last index the next button hides.
            if (controlProductoActual == (productosArray.size() - 1)) {
                btnSiguienteProducto.setVisibility(View.INVISIBLE);
            }
        } else
            intervaloMovimiento -= ancho;
    }

    /**
     * Mirror of siguienteProducto: the step back is undone when the offset would go below 0, so
     * the index never drops under 0.
     */
    public void anteriorProducto() {
        intervaloMovimiento -= ancho;

        if (intervaloMovimiento >= 0) {
            btnSiguienteProducto.setVisibility(View.VISIBLE);
            controlProductoActual--;
            scrollView.smoothScrollTo(intervaloMovimiento, 0);

            // Reaching here needs a positive offset, which only a successful siguienteProducto
            // produces, so the list is non-null.
            Producto prod = productosArray.get(controlProductoActual);

            labelNombre.setText(prod.getNombre());
            labelInvima.setText(prod.getInvima());

            if (controlProductoActual == 0) {
                btnAnteriorProducto.setVisibility(View.INVISIBLE);
            }
        } else
            intervaloMovimiento += ancho;
    }


    /**
     * Hands the shown product to Dosis through the App singleton and closes Home.
     */
    public void continuar() {
        // With no products there is nothing to pass, so Home stays open.
        if (productosArray == null || productosArray.size() == 0) return;
        app.setProducto(productosArray.get(controlProductoActual));
        Intent dosis = new Intent(Home.this, Dosis.class);
        startActivity(dosis);
        finish();
    }

    /**
     * Opens the selectDOC document under LOCAL_PATH_BASE in an external PDF viewer, kept out of
     * the history; does nothing when the path is null.
     */
    public void verPDF() {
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
     * Calligraphy wrapping, so this screen's inflated views get the custom fonts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // Swallows touches so the product carousel only moves via the buttons
    private class OnTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    }
}
