/*
 * Holds fixed settings: the SQLite file name and schema version, the web service prefix with its
 * three endpoint names, and the external storage folder that receives downloads.
 */
package Utils;

import android.os.Environment;

public final class Constantes
{

    //BAse de datos
    public   static final String     DATA_BASE_NAME               = "FormulaAbbott.sqlite";
    public   static final int        DATA_BASE_VERSION            = 1;

    // WebService
     // Another address can be given in the system property webservice.prefix.
     public static final String     WEBSERVICE_PREFIX                   = System.getProperty("webservice.prefix", "http://www.servicios-nutricion.example/app/servicios/");
     /**
      * Each of the three names is joined to WEBSERVICE_PREFIX by a CargaDeDatos sync method for a
      * GET request.
      */
     public static final String     SERVICIO_PRODUCTOS                  = "getProductos";
     public static final String     SERVICIO_EPS                        = "getEntidades";
     public static final String     SERVICIO_DOC_PRESCMEDICA            = "getDocumento";


    // Constantes Globales
    public static final String LOCAL_PATH_BASE = Environment.getExternalStorageDirectory() + "/FormulaAbbott/";
}
