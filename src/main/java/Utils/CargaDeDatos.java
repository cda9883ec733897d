/*
 * Brings products, EPS entries and the prescription document from a web service into the local
 * database, and downloads the related files under LOCAL_PATH_BASE. Each sync method sends a
 * blocking GET with SyncHttpClient. The response handler parses the JSON, writes rows through
 * App's database and sets the shared jsonOK flag, which the method reads after the call returns to
 * answer "success" or "fail". Image and document downloads go through descargarEnBase, which
 * rejects any target outside the base folder before getFileDirect streams the file. borrarArchivos
 * then prunes that folder against the stored products. App.getDb() must be set before any sync or
 * cleanup call.
 */
package Utils;

import Modelos.Codigo;
import Modelos.EPS;
import Modelos.Presentacion;
import Modelos.Producto;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CargaDeDatos {

    private Context context;
    /**
     * Written inside the response handlers and read once the client call returns; each sync method
     * resets it first so that one call's result cannot carry into the next.
     */
    private boolean        jsonOK = false;
    private App app;


    public CargaDeDatos(Context context)
    {
        this.context = context;
        // getInstance also resets the shared product if no App instance existed yet.
        app = App.getInstance();
        // The new DataBase is not kept here; every later database call goes through App.getDb().
        new DataBase(this.context);
    }

    /**
     *     Getters y setters
     */
    public Context getContext()
    {
        return context;
    }
    public void setContext(Context context)
    {
        this.context = context;
    }


    /**
     *     Borrar archivos
     */
    public void borrarArchivos()
    {
        // Deletes each non-PDF file in the base folder unless its name is a stored product's name
        // followed by ".png". For example, with product "A" stored, "A.png" stays while "B.png"
        // and "A.jpg" are deleted.
        File        f           =new File(Constantes.LOCAL_PATH_BASE);
        File[]      file        =f.listFiles();
        List<Producto> productosArray = app.getDb().selectAllProductos();

        for (int i=0; i < file.length; i++){
            // The extension check is case-sensitive: getExtension("doc.PDF") returns "PDF", which
            // does not equal "pdf", so that file is treated like any other.
            if(!FilenameUtils.getExtension(file[i].getName()).equals("pdf")){
                boolean borrar = true;
                // A null product list protects nothing, so every non-PDF file is deleted.
                if(productosArray != null){
                    for (int j =0; j < productosArray.size(); j++){
                        Producto prod = productosArray.get(j);
                        if(file[i].getName().equals(prod.getNombre()+".png")){
                            borrar = false;
                            break;
                        }
                    }
                }
                if(borrar) {
                    // Rebuilds the same path that file[i] points to, from the base folder and the
                    // listed name.
                    File fBorrar =new File(Constantes.LOCAL_PATH_BASE+file[i].getName());
                    fBorrar.delete();
                }
            }
        }
    }


    /**
     *     _sycn productos
     */
    public String getProductos()
    {
        // Cleared so that only a product processed in this call can report success.
        jsonOK = false;
        // SyncHttpClient runs the handler on the calling thread before get returns, which is why
        // jsonOK can be read right after; the calling thread is blocked until then.
        SyncHttpClient  cliente = new SyncHttpClient();
        RequestParams   param   = new RequestParams();
        cliente.get(Constantes.WEBSERVICE_PREFIX + Constantes.SERVICIO_PRODUCTOS, param, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject obj  = new JSONObject(response);

                    // Only the exact string "true" proceeds; any other value leaves jsonOK false
                    // and the method answers "fail".
                    if(obj.getString("success").equals("true"))
                    {
                        // A non-array "entidades" makes the cast throw, which ends in the catch
                        // and reports fail.
                        JSONArray arrProductos = (JSONArray) obj.get("entidades");
                        if(arrProductos != null)
                        {
                            for (int l = 0; l < arrProductos.length(); l++)
                            {
                                JSONObject objProducto = (JSONObject) arrProductos.get(l);
                                Producto prod = new Producto();
                                // Every field is read with get(...).toString(); a missing key
                                // throws, stopping the remaining products, while rows inserted
                                // before stay stored.
                                prod.setIdProducto(Integer.parseInt(objProducto.get("id").toString()));
                                prod.setNombre(objProducto.get("nombre").toString());
                                prod.setImagen(objProducto.get("imagen").toString());
                                prod.setPreparacion(objProducto.get("preparacion").toString());
                                prod.setF_crea(objProducto.get("f_crea").toString());
                                prod.setF_edita(objProducto.get("f_edita").toString());
                                prod.setActivo(Integer.parseInt(objProducto.get("status").toString()));
                                prod.setInvima(objProducto.get("regInvima").toString());
                                // Only products with status 1 are downloaded, stored and counted;
                                // a response listing only inactive products returns "fail".
                                if(prod.getActivo() == 1){
                                    // The stored copy of the product decides whether its image
                                    // must be fetched again.
                                    Producto prodTemp = app.getDb().selectProducto(Integer.parseInt(objProducto.get("id").toString()));
                                    if(prodTemp != null){
                                        File compare = new File(Constantes.LOCAL_PATH_BASE + prod.getNombre()+".png");
                                        // The download is skipped only when the local
                                        // "<nombre>.png" exists and the stored image URL equals
                                        // the new one; a new product, a missing file or a changed
                                        // URL all lead to a download.
                                        if((compare.exists()) && prodTemp.getImagen().equals(prod.getImagen())){

                                        }else{
                                            descargarEnBase(prod.getImagen(), Constantes.LOCAL_PATH_BASE + prod.getNombre() + ".png");
                                        }
                                    }else{
                                        descargarEnBase(prod.getImagen(), Constantes.LOCAL_PATH_BASE + prod.getNombre() + ".png");
                                    }

                                    // The row is written after the image step, whatever the
                                    // download returned, so the next sync compares against this
                                    // image URL.
                                    app.getDb().insertProducto(prod);
                                    JSONArray arrCodigos = (JSONArray) objProducto.get("codigosProducto");
                                    if (arrCodigos != null)
                                    {
                                        for(int j =0; j < arrCodigos.length(); j++)
                                        {
                                            JSONObject objCodigo = (JSONObject) arrCodigos.get(j);
                                            Codigo cod = new Codigo();
                                            cod.setIdCodigo(Integer.parseInt(objCodigo.get("id").toString()));
                                            // Codes take the product id from the parent product,
                                            // not from the code entry.
                                            cod.setIdProducto(Integer.parseInt(objProducto.get("id").toString()));
                                            cod.setIdEPS(Integer.parseInt(objCodigo.get("idEntidad").toString()));
                                            cod.setIdPresentacion(Integer.parseInt(objCodigo.get("idPresentacion").toString()));
                                            cod.setCodigo(objCodigo.get("codigo").toString());
                                            cod.setF_crea(objCodigo.get("f_crea").toString());
                                            cod.setF_edita(objCodigo.get("f_edita").toString());
                                            cod.setActivo(Integer.parseInt(objCodigo.get("status").toString()));
                                            app.getDb().insertCodigo(cod);
                                        }
                                    }

                                    // Presentations are read after the codes of the same product;
                                    // an error in a code entry skips them.
                                    JSONArray arrPresentaciones = (JSONArray) objProducto.get("presentacionesProducto");
                                    if (arrPresentaciones != null)
                                    {
                                        for(int k =0; k < arrPresentaciones.length(); k++)
                                        {
                                            JSONObject objPresentacion = (JSONObject) arrPresentaciones.get(k);
                                            Presentacion pres = new Presentacion();
                                            pres.setIdPresentacion(Integer.parseInt(objPresentacion.get("id_presentacion_producto").toString()));
                                            pres.setIdProducto(Integer.parseInt(objProducto.get("id").toString()));
                                            // The JSON "presentacion" value becomes gramos and
                                            // "cantidad" becomes vasos.
                                            pres.setGramos(objPresentacion.get("presentacion").toString());
                                            pres.setVasos(objPresentacion.get("cantidad").toString());
                                            pres.setF_crea(objPresentacion.get("f_crea").toString());
                                            pres.setF_edita(objPresentacion.get("f_edita").toString());
                                            pres.setActivo(Integer.parseInt(objPresentacion.get("status").toString()));
                                            app.getDb().insertPresentacion(pres);
                                        }
                                    }
                                    // Set once any active product completes; a later exception
                                    // sets it back to false in the catch.
                                    jsonOK = true;
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // Any parse, cast or database exception reports "fail", even when earlier
                    // products were stored.
                    jsonOK = false;
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
            }
        });


        if (jsonOK){
            return "success";
        }else{
            return "fail";
        }

    }

    /**
     *     _sycn eps
     */
    public String getEPS()
    {
        // Cleared so that only entries inserted during this call can make it "success".
        jsonOK = false;
        SyncHttpClient  cliente = new SyncHttpClient();
        RequestParams   param   = new RequestParams();
        cliente.get(Constantes.WEBSERVICE_PREFIX + Constantes.SERVICIO_EPS, param, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject obj  = new JSONObject(response);

                    if(obj.getString("success").equals("true"))
                    {
                        JSONArray arrEPS = (JSONArray) obj.get("entidades");
                        if(arrEPS != null)
                        {
                            for (int l = 0; l < arrEPS.length(); l++)
                            {
                                JSONObject objEPS = (JSONObject) arrEPS.get(l);
                                EPS eps = new EPS();
                                // Each EPS is built from "id", "nombre", "f_crea", "f_edita" and
                                // "status"; a missing key throws and ends the loop.
                                eps.setIdEPS(Integer.parseInt(objEPS.get("id").toString()));
                                eps.setNombre(objEPS.get("nombre").toString());
                                eps.setF_crea(objEPS.get("f_crea").toString());
                                eps.setF_edita(objEPS.get("f_edita").toString());
                                eps.setActivo(Integer.parseInt(objEPS.get("status").toString()));
                                // Unlike products, every EPS entry is inserted whatever its
                                // status.
                                app.getDb().insertEPS(eps);
                                // A single inserted entry is enough for "success"; an empty array
                                // leaves "fail".
                                jsonOK = true;
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // An exception after some inserts still reports "fail", while those rows stay
                    // stored.
                    jsonOK = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
            }
        });
        if (jsonOK){
            return "success";
        }else{
            return "fail";
        }
    }


    /**
     *     _sycn DOC
     */
    public String getDOC(){
        // Cleared before the request; only a completed document insert sets it to true.
        jsonOK = false;
        SyncHttpClient  cliente = new SyncHttpClient();
        RequestParams   param   = new RequestParams();
        cliente.get(Constantes.WEBSERVICE_PREFIX + Constantes.SERVICIO_DOC_PRESCMEDICA, param, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject obj  = new JSONObject(response);

                    if (obj.getString("success").equals("true"))
                    {
                        // "documento" is read as a string and parsed again as JSON, so the service
                        // has to send the document object as encoded text.
                        JSONObject objDocumento= new JSONObject(obj.getString("documento"));
                        if(objDocumento != null)
                        {
                            String nomServidor = objDocumento.get("nombre").toString();
                            String ruta = objDocumento.get("documento").toString();
                            // The local name is the last path segment: "docs/v2/formato.pdf" gives
                            // "formato.pdf". split drops trailing empty parts, so "docs/v2/" gives
                            // "v2".
                            String[] parts = ruta.split("/");
                            String nombreLocal = parts[parts.length-1];
                            // The stored value is compared with nombreLocal, so the download is
                            // skipped only when the names match and the file exists.
                            String docTemp = app.getDb().selectDOC();
                            if(docTemp != null){
                                File compare = new File(Constantes.LOCAL_PATH_BASE + nombreLocal);
                                if((compare.exists()) && docTemp.equals( nombreLocal)){

                                }else{
                                    descargarEnBase(ruta, Constantes.LOCAL_PATH_BASE + nombreLocal);
                                }
                            }else{
                                descargarEnBase(ruta,Constantes.LOCAL_PATH_BASE + nombreLocal);
                            }
                            // Stored after the download attempt, with server name, local name and
                            // full path.
                            app.getDb().insertDOC(nomServidor,nombreLocal,ruta);
                            jsonOK = true;
                        }
                    }
                }
                catch (Exception e)
                {
                    // onSuccess either sets jsonOK as its last step or throws before reaching it,
                    // so a caught exception always leads to "fail".
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
            }
        });

        if (jsonOK){
            return "success";
        }else{
            return "fail";
        }
    }

    /**
     * Downloads only into the base folder. Both paths are resolved to canonical form, and the
     * target must start with the base plus a separator. For example, a name "../x" gives
     * ".../FormulaAbbott/../x.png", which resolves outside the folder and is rejected without any
     * request.
     */
    private boolean descargarEnBase(String url, String path)
    {
        try
        {
            String base = new File(Constantes.LOCAL_PATH_BASE).getCanonicalPath();
            String destino = new File(path).getCanonicalPath();
            // The trailing separator stops a sibling folder such as "FormulaAbbott2" from passing
            // the prefix test, and also rejects the base folder itself as a target.
            if (!destino.startsWith(base + File.separator))
            {
                Log.i("Download error", "Ruta fuera de la carpeta base: " + path);
                return false;
            }
        } catch (IOException e)
        {
            Log.i("Download error", e.toString());
            return false;
        }
        return getFileDirect(url, path);
    }

    /**
     * Streams the response body of url into path in 4 KB chunks and returns true only when the
     * status is 200 and no exception occurs; on failure it removes whatever it wrote.
     */
    public boolean getFileDirect(String url,String path)
    {
        boolean result = true;
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url2 = new URL(url);
            connection = (HttpURLConnection) url2.openConnection();
            // Caching is disabled so that a changed file at the same URL is fetched fresh.
            connection.setUseCaches(false);
            connection.connect();

            // Any status other than 200, including 204 or 206, counts as failure and no file is
            // opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                Log.i("Server returned HTTP ", connection.getResponseCode() + " " + connection.getResponseMessage());
                result = false;
            }else
            {
                input = connection.getInputStream();
                // FileOutputStream replaces any existing file at path; if the parent folder is
                // missing it throws, and the download fails.
                output = new FileOutputStream(path);

                byte data[] = new byte[4096];
                int count;
                // read returns -1 at end of stream and may return fewer than 4096 bytes, so only
                // count bytes are written each time.
                while ((count = input.read(data)) != -1)
                {
                    output.write(data, 0, count);
                }
            }
        } catch (Exception e)
        {
            Log.i("Download error", e.toString());
            result = false;
        }
        finally
        {
            // The output is closed before the input; a failure while closing is ignored and does
            // not change result.
            try
            {
                if (output != null)
                {
                    output.close();
                }
                if (input != null)
                {
                    input.close();
                }
            } catch (IOException ignored) {}

            // The file is removed only if the output was opened, so a non-200 status leaves any
            // earlier file at path in place.
            if (!result && output != null)
                new File(path).delete();

            // Disconnect runs last, after both streams are closed.
            if (connection != null)
                connection.disconnect();
        }
        return result;
    }
}
