/*
 * Names the five columns of the EPS table with their SQL types; each column's index is its
 * declaration position, from ID_EPS at 0 to ACTIVO at 4, so reordering constants changes the
 * indices.
 */
package DraveRen;

public enum ColumsEPS
{
    ID_EPS              ("ID_EPS"       ,"integer"  ),
    NOMBRE              ("NOMBRE"       ,"text"     ),
    F_CREA              ("F_CREA"       ,"text"     ),
    F_EDITA             ("F_EDITA"      ,"text"     ),
    ACTIVO              ("ACTIVO"       ,"integer"  ) ;

    private final String mNombre;
    private final String mTipo;

    ColumsEPS(String nombre, String tipo)
    {
        this.mNombre = nombre;
        this.mTipo = tipo;
    }

    public int    getIndex() { return this.ordinal(); }
    public String getName() { return this.mNombre;    }
    public String getType() { return this.mTipo;      }
}
