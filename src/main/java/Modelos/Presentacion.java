/*
 * Represents one presentation of a product, linked to the product through idProducto, with gramos
 * and vasos kept as strings; the fields mirror ColumsPresentaciones. The empty constructor sets
 * the ids and flag to 0 and the texts to empty, and both constructors assign every field through
 * its setter.
 */
package Modelos;

public class Presentacion {

    /**
     * Filled from the JSON key "id_presentacion_producto", not "id".
     */
    private int idPresentacion;
    private int idProducto;
    /**
     * Filled from the JSON field "presentacion" during product sync, so it holds whatever text the
     * service sends.
     */
    private String gramos;
    /**
     * Filled from the JSON field "cantidad"; App keeps vasos as a float, so this string has to be
     * parsed before any numeric use.
     */
    private String vasos;
    private String f_crea;
    private String f_edita;
    private int activo;

    public Presentacion() {
        setIdPresentacion (0);
        setIdProducto ( 0);
        setGramos("");
        setVasos("");
        setF_crea("");
        setF_edita("");
        setActivo(0);
    }

    public Presentacion(int idPresentacion, int idProducto, String gramos, String vasos, String f_crea,
                        String f_edita, int activo) {
        setIdPresentacion(idPresentacion);
        setIdProducto(idProducto);
        setGramos(gramos);
        setVasos(vasos);
        setF_crea(f_crea);
        setF_edita(f_edita);
        setActivo(activo);
    }

    public int getIdPresentacion() {
        return idPresentacion;
    }

    public void setIdPresentacion(int idPresentacion) {
        this.idPresentacion = idPresentacion;
    }

    public int getIdProducto() {
        return idProducto;
    }

    public void setIdProducto(int idProducto) {
        this.idProducto = idProducto;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public String getGramos() { return gramos; }

    public void setGramos(String gramos) { this.gramos = gramos; }

    public String getVasos() { return vasos; }

    public void setVasos(String vasos) { this.vasos = vasos; }

    public String getF_crea() { return f_crea; }

    public void setF_crea(String f_crea) { this.f_crea = f_crea; }

    public String getF_edita() { return f_edita; }

    public void setF_edita(String f_edita) { this.f_edita = f_edita; }
}
