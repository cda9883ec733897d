/*
 * Holds one product-code row: the product, EPS and presentation it belongs to, the code string,
 * creation and edit stamps, and an active flag. The no-argument constructor sets every number to 0
 * and every string to "", so a new object's getters return values rather than null. The full
 * constructor passes each argument through its setter. CargaDeDatos.getProductos builds these with
 * the empty constructor and fills them from each JSON code entry before inserting them.
 */
package Modelos;

public class Codigo {

    private int idCodigo;
    private int idProducto;
    /**
     * Filled from the JSON key "idEntidad" during product sync.
     */
    private int idEPS;
    private int idPresentacion;
    private String codigo;
    private String f_crea;
    private String f_edita;
    /**
     * Copied from the JSON "status" value; codes are stored whatever this value is.
     */
    private int activo;
    
    public Codigo ()
    {
        setIdCodigo  (0);
        setIdProducto(0);
        setIdEPS(0);
        setIdPresentacion(0);
        setCodigo("");
        setF_crea("");
        setF_edita("");
        setActivo(0);
    }

    /**
     * The parameter order follows the ColumsCodigos column order, from idCodigo through activo.
     */
    public Codigo (int idCodigo, int idProducto,int idEPS,int idPresentacion,String codigo, String f_crea, String f_edita, int activo)
    {
        setIdCodigo(idCodigo);
        setIdProducto(idProducto);
        setIdEPS(idEPS);
        setIdPresentacion(idPresentacion);
        setCodigo(codigo);
        setF_crea(f_crea);
        setF_edita(f_edita);
        setActivo(activo);
    }

    public int getIdCodigo() {
        return idCodigo;
    }

    public void setIdCodigo(int idCodigo) {
        this.idCodigo = idCodigo;
    }

    public int getIdProducto() {
        return idProducto;
    }

    public void setIdProducto(int idProducto) {
        this.idProducto = idProducto;
    }

    public int getIdEPS() {
        return idEPS;
    }

    public void setIdEPS(int idEPS) {
        this.idEPS = idEPS;
    }

    public int getIdPresentacion() {
        return idPresentacion;
    }

    public void setIdPresentacion(int idPresentacion) {this.idPresentacion = idPresentacion;}

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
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
