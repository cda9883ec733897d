/*
 * Lists the three text columns of a stored prescription document: server name, local name and
 * path, each with its SQL name and type; getIndex follows declaration order, so RUTA is 2.
 */
package DraveRen;

public enum ColumsDocPresMedica
{
    NOMBRE_SERVIDOR     ("NOMBRE_SERVIDOR", "text"),
    NOMBRE_LOCAL        ("NOMBRE_LOCAL"   , "text"),
    RUTA                ("RUTA"           , "text");

    private final String mNombre;
    private final String mTipo;

    ColumsDocPresMedica(String nombre, String tipo)
    {
        this.mNombre = nombre;
        this.mTipo   = tipo;
    }

    public int    getIndex(){ return this.ordinal();}
    public String getName() { return this.mNombre;  }
    public String getType() { return this.mTipo;    }
}
