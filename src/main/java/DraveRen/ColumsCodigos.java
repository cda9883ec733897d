/*
 * Describes each column of the codes table as an SQL column name and a SQLite type, "integer" or
 * "text"; getIndex returns the declaration position.
 */
package DraveRen;

public enum ColumsCodigos
{
    ID_CODIGO           ("ID_CODIGO"        ,"integer"  ),
    ID_PRODUCTO         ("ID_PRODUCTO"      ,"integer"  ),
    ID_EPS              ("ID_EPS"           ,"integer"  ),
    ID_PRESENTACION     ("ID_PRESENTACION"  ,"integer"  ),
    CODIGO              ("CODIGO"           ,"text"     ),
    F_CREA              ("F_CREA"           ,"text"     ),
    F_EDITA             ("F_EDITA"          ,"text"     ),
    ACTIVO              ("ACTIVO"           ,"integer"  ) ;

    private final String mTipo;
    private final String mNombre;

    ColumsCodigos(String nombre, String tipo)
    {
        this.mNombre = nombre;
        this.mTipo = tipo;
    }

    /**
     * The index is the declaration position, so ID_CODIGO is 0 and ACTIVO is 7; inserting or
     * reordering constants shifts every index after that point.
     */
    public int getIndex() { return this.ordinal(); }
    public String getName() { return this.mNombre; }
    public String getType() { return this.mTipo; }
}
