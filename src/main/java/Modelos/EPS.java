/*
 * Carries one EPS row (id, name, creation and edit stamps, and an active flag), matching
 * ColumsEPS. The empty constructor zeroes the numbers and empties the strings. CargaDeDatos.getEPS
 * fills one object per JSON entry and inserts it.
 */
package Modelos;

public class EPS {
    private int idEPS;
    private String nombre;
    private String f_crea;
    private String f_edita;
    private int activo;

    public EPS ()
    {
        setIdEPS   (0);
        setNombre  ("");
        setF_crea  ("");
        setF_edita ("");
        setActivo  (0);
    }

    /**
     * The parameter order follows the ColumsEPS column order.
     */
    public EPS (int idEPS, String nombre, String f_crea, String f_edita, int activo)
    {
        setIdEPS(idEPS);
        setNombre(nombre);
        setF_crea(f_crea);
        setF_edita(f_edita);
        setActivo(activo);
    }

    public int getIdEPS() {
        return idEPS;
    }

    public void setIdEPS(int idEPS) {
        this.idEPS = idEPS;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getF_crea() {
        return f_crea;
    }

    public void setF_crea(String f_crea) {
        this.f_crea = f_crea;
    }

    public String getF_edita() {
        return f_edita;
    }

    public void setF_edita(String f_edita) {
        this.f_edita = f_edita;
    }
}
