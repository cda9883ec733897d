/*
 * Keeps process-wide state in static fields: the database handle, the selected product, integers
 * for tomas, meses, presentation id, result and gramos, and a float for vasos. Every accessor is
 * static, so all callers share one copy whether or not they go through getInstance. The instance
 * itself holds no fields.
 */
package Utils;

import Modelos.Producto;

public class App 
{

    private static App instance = null;
    private static DataBase 	db;
    private static Producto 	producto;
    private static int 			tomas;
    private static int 			meses;
 	private static int 			idpresentacion;
 	private static int 			resultado;
    private static int 			gramos;
    private static float 		vasos;

    // Instancia
    // -------------------------------------------------------------------------
    public static App getInstance() 
    {
        // The shared product is reset to a new empty Producto only when no instance exists: on the
        // first call, or after setInstance(null).
        if (null == instance) 
        {
            instance = new App();
            setProducto(new Producto());
        }
        
        return instance;
    }
    
    public static void setInstance(App _app)
    {
    	// Replacing the instance leaves every static field as it is; passing null makes the next
    	// getInstance reset the product.
    	instance = _app;
    }

    public static int getGramos() {
        return gramos;
    }

    public static void setGramos(int gramos) {
        App.gramos = gramos;
    }

    public static float getVasos() {
        return vasos;
    }

    public static void setVasos(float vasos) {
        App.vasos = vasos;
    }

    // Variables
    // -------------------------------------------------------------------------
    public static DataBase getDb() 
    {
        // Stays null until setDb is called; CargaDeDatos dereferences it through app.getDb()
        // during sync and cleanup.
        return db;
    }

    public static void setDb(DataBase _db) 
    {
    	App.db = _db;
    }

    public static Producto getProducto() 
    {
        return producto;
    }

    public static void setProducto(Producto _producto) 
    {
    	App.producto = _producto;
    }

    public static int getTomas() 
    {
        return tomas;
    }
    
    public static void setTomas(int _tomas) 
    {
    	App.tomas = _tomas;
    }

    public static int getMeses() 
    {
        return meses;
    }

    public static void setMeses(int _meses) 
    {
    	App.meses = _meses;
    }

    public static int getIdpresentacion() 
    {
		return idpresentacion;
	}

	public static void setIdpresentacion(int _idpresentacion) 
	{
		App.idpresentacion = _idpresentacion;
	}

	public static int getResultado() {
		return resultado;
	}

	public static void setResultado(int _resultado) {
		App.resultado = _resultado;
	}
}
