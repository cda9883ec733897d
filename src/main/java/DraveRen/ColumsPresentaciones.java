/*
 * Defines the seven columns of the presentations table, each with its SQL name and type; GRAMOS
 * and VASOS are both stored as text, and getIndex returns declaration order, from ID_PRESENTACION
 * at 0 to ACTIVO at 6.
 */
package DraveRen;

public enum ColumsPresentaciones
{
    ID_PRESENTACION ("ID_PRESENTACION"  ,"integer"),
    ID_PRODUCTO     ("ID_PRODUCTO"      ,"integer"),
    GRAMOS          ("GRAMOS"           ,"text"   ),
    VASOS           ("VASOS"            ,"text"   ),
    F_CREA          ("F_CREA"           ,"text"   ),
    F_EDITA         ("F_EDITA"          ,"text"   ),
    ACTIVO          ("ACTIVO"           ,"integer");

    private final String mNombre;
    private final String mTipo;

    ColumsPresentaciones(String nombre, String tipo)
    {
        this.mNombre = nombre;
        this.mTipo = tipo;
    }

    public int    getIndex(){return this.ordinal();}
    public String getName() {return this.mNombre;}
    public String getType() {return this.mTipo;}
}
