/*
 * Stand-in for the catalogue web service that the app syncs from (Constantes.WEBSERVICE_PREFIX),
 * which no machine here reaches. A small HTTP server on loopback that answers the three services
 * CargaDeDatos calls with JSON built from the tables in stubs/datos, and serves the files in
 * stubs/archivos (product images and the prescription PDF) at URLs on its own address.
 */
package servicioweb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServicioWeb
{
    private static final String SERVICIOS = "/app/servicios/";
    private static final String ARCHIVOS  = "/app/archivos/";

    private final File carpeta;
    private final HttpServer servidor;

    /** Starts serving the tables and files under carpeta on 127.0.0.1; port 0 takes a free one. */
    public ServicioWeb(File carpeta, int puerto) throws IOException
    {
        this.carpeta = carpeta;
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        servidor.createContext("/", this::atender);
        servidor.start();
    }

    /** What Constantes.WEBSERVICE_PREFIX must hold to reach this server. */
    public String prefijo()
    {
        return base() + SERVICIOS;
    }

    public void detener()
    {
        servidor.stop(0);
    }

    private String base()
    {
        return "http://127.0.0.1:" + servidor.getAddress().getPort();
    }

    private void atender(HttpExchange intercambio) throws IOException
    {
        String ruta = intercambio.getRequestURI().getPath();
        String tipo = "application/json; charset=utf-8";
        byte[] cuerpo = null;

        if (ruta.equals(SERVICIOS + "getProductos"))
        {
            cuerpo = respuesta("entidades", productos());
        }
        else if (ruta.equals(SERVICIOS + "getEntidades"))
        {
            cuerpo = respuesta("entidades", arreglo(tabla("eps")));
        }
        else if (ruta.equals(SERVICIOS + "getDocumento"))
        {
            Map<String, String> documento = tabla("documento").get(0);
            documento.put("documento", base() + ARCHIVOS + documento.get("documento"));
            cuerpo = respuesta("documento", objeto(documento, ""));
        }
        else if (ruta.startsWith(ARCHIVOS))
        {
            String nombre = ruta.substring(ARCHIVOS.length());
            File archivo = new File(carpeta, "archivos/" + nombre);
            if (!nombre.contains("/") && archivo.isFile())
            {
                cuerpo = Files.readAllBytes(archivo.toPath());
                tipo = archivo.getName().endsWith(".pdf") ? "application/pdf" : "image/png";
            }
        }

        if (cuerpo == null)
        {
            intercambio.sendResponseHeaders(404, -1);
        }
        else
        {
            intercambio.getResponseHeaders().set("Content-Type", tipo);
            intercambio.sendResponseHeaders(200, cuerpo.length);
            try (OutputStream salida = intercambio.getResponseBody())
            {
                salida.write(cuerpo);
            }
        }
        intercambio.close();
    }

    /** Each product with its image URL, its codes and its presentations nested. */
    private String productos() throws IOException
    {
        List<Map<String, String>> codigos = tabla("codigos");
        List<Map<String, String>> presentaciones = tabla("presentaciones");
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> producto : tabla("productos"))
        {
            String id = producto.get("id");
            producto.put("imagen", base() + ARCHIVOS + producto.get("imagen"));
            String anidados = ",\"codigosProducto\":" + arreglo(delProducto(codigos, id))
                    + ",\"presentacionesProducto\":" + arreglo(delProducto(presentaciones, id));
            json.append(json.length() > 1 ? "," : "").append(objeto(producto, anidados));
        }
        return json.append("]").toString();
    }

    private static List<Map<String, String>> delProducto(List<Map<String, String>> filas, String idProducto)
    {
        List<Map<String, String>> retorno = new ArrayList<>();
        for (Map<String, String> fila : filas)
        {
            if (fila.get("idProducto").equals(idProducto))
            {
                retorno.add(fila);
            }
        }
        return retorno;
    }

    /** Reads datos/nombre.tsv: a header line of field names, then one row a line. */
    private List<Map<String, String>> tabla(String nombre) throws IOException
    {
        List<String> lineas = Files.readAllLines(new File(carpeta, "datos/" + nombre + ".tsv").toPath(), StandardCharsets.UTF_8);
        String[] campos = lineas.get(0).split("\t");
        List<Map<String, String>> filas = new ArrayList<>();
        for (String linea : lineas.subList(1, lineas.size()))
        {
            String[] valores = linea.split("\t", -1);
            Map<String, String> fila = new LinkedHashMap<>();
            for (int i = 0; i < campos.length; i++)
            {
                fila.put(campos[i], valores[i]);
            }
            filas.add(fila);
        }
        return filas;
    }

    private static byte[] respuesta(String clave, String valor)
    {
        return ("{\"success\":\"true\",\"" + clave + "\":" + valor + "}").getBytes(StandardCharsets.UTF_8);
    }

    private static String arreglo(List<Map<String, String>> filas)
    {
        List<String> objetos = new ArrayList<>();
        for (Map<String, String> fila : filas)
        {
            objetos.add(objeto(fila, ""));
        }
        return "[" + String.join(",", objetos) + "]";
    }

    private static String objeto(Map<String, String> fila, String anidados)
    {
        List<String> pares = new ArrayList<>();
        for (Map.Entry<String, String> par : fila.entrySet())
        {
            pares.add(texto(par.getKey()) + ":" + texto(par.getValue()));
        }
        return "{" + String.join(",", pares) + anidados + "}";
    }

    private static String texto(String valor)
    {
        return "\"" + valor.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
