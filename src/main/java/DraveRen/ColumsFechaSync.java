/*
 * Declares the two integer columns of the sync-date table, with ID_FECHA at index 0 and F_SYNC at
 * index 1, each paired with its SQL name and type.
 */
package DraveRen;

public enum ColumsFechaSync
{
    ID_FECHA    ("ID_FECHA" ,"integer"),
    F_SYNC      ("F_SYNC"   ,"integer");

    private final String mNombre;
    private final String mTipo;

    ColumsFechaSync(String nombre, String tipo)
    {
        this.mNombre = nombre;
        this.mTipo   = tipo;
    }

    public int    getIndex() { return this.ordinal(); }
    public String getName() { return this.mNombre;  }
    public String getType() { return this.mTipo;    }
}
