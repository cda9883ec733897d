/*
 * Defines the products table's columns with their SQL names and types; INVIMA is declared last and
 * so takes index 7, after ACTIVO. A column declared before it would shift INVIMA's index and
 * change any read by position.
 */
package DraveRen;

public enum ColumsProductos {

	ID_PRODUCTO     ("ID_PRODUCTO"  ,"integer"),
	NOMBRE          ("NOMBRE"       ,"text"	  ),
	IMAGEN          ("IMAGEN"       ,"text"	  ),
	PREPARACION     ("PREPARACION"  ,"text"	  ),
	F_CREA          ("F_CREA"       ,"text"	  ),
	F_EDITA         ("F_EDITA"      ,"text"	  ),
	ACTIVO          ("ACTIVO"       ,"integer"),
	INVIMA			("INVIMA"		,"text"	  );

	private final String mNombre;
	private final String mTipo;

 	ColumsProductos(String nombre, String tipo)
    {
        this.mNombre = nombre;
        this.mTipo = tipo;
    }
    
    public int    getIndex(){return this.ordinal();}
    public String getName() {return this.mNombre;}
    public String getType() {return this.mTipo;}
}
