/*
 * Plain data holder for one catalogue product: an id, an activo flag and six text fields, each
 * with a getter and setter. Both constructors assign only through the setters, so a check added to
 * a setter also applies when a Producto is built.
 */
package Modelos;

public class Producto {

    private int idProducto;
    /**
     * Kept as an int rather than a boolean: the tests pass 1 for a product to show and 0 for one
     * to hide, and DataBase's list queries leave out rows with 0.
     */
    private int activo;
    private String nombre;
    private String imagen;
    private String preparacion;
    /**
     * Both dates stay as plain strings, such as "2016-01-10" in the tests; nothing here parses or
     * checks them.
     */
    private String f_crea;
    private String f_edita;
    private String invima;

    /**
     * Starts with id 0 and empty strings rather than nulls, so no getter returns null unless a
     * setter is given null.
     */
    public Producto ()
    {
        setIdProducto(0);
        setActivo(0);
        setNombre("");
        setImagen("");
        setPreparacion("");
        setF_crea("");
        setF_edita("");
        setInvima("");
    }

    /**
     * Every parameter after activo is a String, so swapping two of them still compiles and only
     * shows up in the data.
     */
    public Producto (int idProducto, int activo, String nombre, String imagen, String preparacion, String f_crea, String f_edita, String invima)
    {
        setIdProducto(idProducto);
        setActivo(activo);
        setNombre(nombre);
        setImagen(imagen);
        setPreparacion(preparacion);
        setF_crea(f_crea);
        setF_edita(f_edita);
        setInvima(invima);
    }

    public int getIdProducto() { return idProducto; }

    public void setIdProducto(int idProducto) { this.idProducto = idProducto; }

    public int getActivo() { return activo; }

    public void setActivo(int activo) { this.activo = activo; }

    public String getNombre() { return nombre; }

    public void setNombre(String nombre) { this.nombre = nombre; }

    public String getImagen() { return imagen; }

    public void setImagen(String imagen) { this.imagen = imagen; }

    public String getPreparacion() { return preparacion; }

    public void setPreparacion(String preparacion) { this.preparacion = preparacion; }

    public String getF_crea() { return f_crea; }

    public void setF_crea(String f_crea) { this.f_crea = f_crea; }

    public String getF_edita() { return f_edita; }

    public void setF_edita(String f_edita) { this.f_edita = f_edita; }

    public String getInvima() { return invima; }

    public void setInvima(String invima) { this.invima = invima; }
}
