/*
 * Keeps a local SQLite copy of products, codes, EPS records, presentations, one sync date and one
 * document entry, and maps rows to and from the Producto, Codigo, EPS and Presentacion objects.
 * Table DDL, content values and query projections all take column names from the Colums* classes.
 * Each insert method is an upsert: it looks the key up through the matching select method, inserts
 * when nothing is found and otherwise calls the matching update method. Each data method catches
 * and logs its own exceptions and reports failure as false or null instead of throwing. List
 * queries return null rather than an empty list when nothing matches.
 */
package Utils;

import Modelos.Codigo;
import Modelos.EPS;
import Modelos.Presentacion;
import Modelos.Producto;

import DraveRen.ColumsCodigos;
import DraveRen.ColumsDocPresMedica;
import DraveRen.ColumsEPS;
import DraveRen.ColumsFechaSync;
import DraveRen.ColumsPresentaciones;
import DraveRen.ColumsProductos;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Subclass of SQLiteOpenHelper, so the platform calls onCreate the first time the database file is
 * opened and onUpgrade when Constantes.DATA_BASE_VERSION is higher than the stored version.
 * Callers must handle null from every select method and treat false from insert or update methods
 * as a failure that was only logged.
 */
@SuppressLint({"SimpleDateFormat", "DefaultLocale", "NewApi"})
public class DataBase extends SQLiteOpenHelper
{
    // Table names used by the insert, update and query calls; the CREATE statements below spell
    // the same names literally, so both must change together.
    public final static String TABLA_PRODUCTOS     = "PRODUCTOS";
    public final static String TABLA_CODIGOS       = "CODIGOS";
    public final static String TABLA_EPS           = "EPS";
    public final static String TABLA_PRESENTACIONES= "PRESENTACIONES";
    public final static String TABLA_FECHASYNC     = "FECHASYNC";
    public final static String TABLA_DOCPRESMEDICA = "DOCPRESMEDICA";

    // Each CREATE statement is built from "name type" pairs joined by commas, so whatever getType
    // returns for a Colums entry is that column's whole definition after its name. Adding a column
    // means adding it here, to the insert and update values, and to the projection arrays whose
    // positions the select methods read.
    public final static String  CREATE_TABLE_PRODUCTOS         = "CREATE TABLE PRODUCTOS ("+ ColumsProductos.ID_PRODUCTO.getName()+" "+ ColumsProductos.ID_PRODUCTO.getType()+
            ","+ ColumsProductos.NOMBRE.getName()+" "+ ColumsProductos.NOMBRE.getType()+
            ","+ ColumsProductos.IMAGEN.getName()+" "+ ColumsProductos.IMAGEN.getType()+
            ","+ ColumsProductos.PREPARACION.getName()+" "+ ColumsProductos.PREPARACION.getType()+
            ","+ ColumsProductos.F_CREA.getName()+" "+ ColumsProductos.F_CREA.getType()+
            ","+ ColumsProductos.F_EDITA.getName()+" "+ ColumsProductos.F_EDITA.getType()+
            ","+ ColumsProductos.ACTIVO.getName()+" "+ ColumsProductos.ACTIVO.getType()+
            ","+ ColumsProductos.INVIMA.getName()+" "+ ColumsProductos.INVIMA.getType()+")";

    // CODIGOS links a code to a product, an EPS record and a presentation through three id
    // columns; selectAllCodigos filters on the product and presentation ids.
    public final static String  CREATE_TABLE_CODIGOS         = "CREATE TABLE CODIGOS ("+ ColumsCodigos.ID_CODIGO.getName()+" "+ ColumsCodigos.ID_CODIGO.getType()+
            ","+ ColumsCodigos.ID_PRODUCTO.getName()+" "+ ColumsCodigos.ID_PRODUCTO.getType()+
            ","+ ColumsCodigos.ID_EPS.getName()+" "+ ColumsCodigos.ID_EPS.getType()+
            ","+ ColumsCodigos.ID_PRESENTACION.getName()+" "+ ColumsCodigos.ID_PRESENTACION.getType()+
            ","+ ColumsCodigos.CODIGO.getName()+" "+ ColumsCodigos.CODIGO.getType()+
            ","+ ColumsCodigos.F_CREA.getName()+" "+ ColumsCodigos.F_CREA.getType()+
            ","+ ColumsCodigos.F_EDITA.getName()+" "+ ColumsCodigos.F_EDITA.getType()+
            ","+ ColumsCodigos.ACTIVO.getName()+" "+ ColumsCodigos.ACTIVO.getType()+")";

    public final static String  CREATE_TABLE_EPS         = "CREATE TABLE EPS ("+ ColumsEPS.ID_EPS.getName()+" "+ ColumsEPS.ID_EPS.getType()+
            ","+ ColumsEPS.NOMBRE.getName()+" "+ ColumsEPS.NOMBRE.getType()+
            ","+ ColumsEPS.F_CREA.getName()+" "+ ColumsEPS.F_CREA.getType()+
            ","+ ColumsEPS.F_EDITA.getName()+" "+ ColumsEPS.F_EDITA.getType()+
            ","+ ColumsEPS.ACTIVO.getName()+" "+ ColumsEPS.ACTIVO.getType()+")";

    // PRESENTACIONES rows belong to a product through ID_PRODUCTO, which selectAllPresentaciones
    // filters on.
    public final static String  CREATE_TABLE_PRESENTACIONES = "CREATE TABLE PRESENTACIONES ("+ ColumsPresentaciones.ID_PRESENTACION.getName()+" "+ ColumsPresentaciones.ID_PRESENTACION.getType()+
            ","+ ColumsPresentaciones.ID_PRODUCTO.getName()+" "+ ColumsPresentaciones.ID_PRODUCTO.getType()+
            ","+ ColumsPresentaciones.GRAMOS.getName()+" "+ ColumsPresentaciones.GRAMOS.getType()+
            ","+ ColumsPresentaciones.VASOS.getName()+" "+ ColumsPresentaciones.VASOS.getType()+
            ","+ ColumsPresentaciones.F_CREA.getName()+" "+ ColumsPresentaciones.F_CREA.getType()+
            ","+ ColumsPresentaciones.F_EDITA.getName()+" "+ ColumsPresentaciones.F_EDITA.getType()+
            ","+ ColumsPresentaciones.ACTIVO.getName()+" "+ ColumsPresentaciones.ACTIVO.getType()+")";

    // FECHASYNC is used as a single row whose ID_FECHA is always written as 1 by insertFechaSync
    // and matched as 1 by updateFechaSync.
    public final static String  CREATE_TABLE_FECHASYNC         = "CREATE TABLE FECHASYNC ("+ ColumsFechaSync.ID_FECHA.getName()+" "+ ColumsFechaSync.ID_FECHA.getType()+
            ","+ ColumsFechaSync.F_SYNC.getName()+" "+ ColumsFechaSync.F_SYNC.getType()+")";

    // DOCPRESMEDICA has no id column; insertDOC and updateDOC keep one entry by rewriting whatever
    // row exists instead of adding a second.
    public final static String  CREATE_TABLE_DOCPRESMEDICA         = "CREATE TABLE DOCPRESMEDICA ("+ ColumsDocPresMedica.NOMBRE_SERVIDOR.getName()+" "+ ColumsDocPresMedica.NOMBRE_SERVIDOR.getType()+
            ","+ ColumsDocPresMedica.NOMBRE_LOCAL.getName()+" "+ColumsDocPresMedica.NOMBRE_LOCAL.getType()+
            ","+ ColumsDocPresMedica.RUTA.getName()+" "+ColumsDocPresMedica.RUTA.getType()+")";


	// The name and version decide which file the helper opens and whether onCreate or onUpgrade
	// runs. Calling getWritableDatabase here opens the file at construction, so table creation
	// happens now and a failure to open is thrown from the constructor rather than from a later
	// query.
	public DataBase(Context context)
	{
		super(context, Constantes.DATA_BASE_NAME, null, Constantes.DATA_BASE_VERSION);
		this.getWritableDatabase();
		// The writable database is already open at this point, so this call returns that same open
		// database.
		this.getReadableDatabase();
	}

	// Runs only when the database file is new. Tables are created in the order shown; if one
	// statement throws, the catch logs it and the tables after it are not created, and the
	// exception does not leave the method.
	@Override
	public void onCreate(SQLiteDatabase db)
	{
        try
        {
            db.execSQL(CREATE_TABLE_PRODUCTOS);
            db.execSQL(CREATE_TABLE_CODIGOS);
            db.execSQL(CREATE_TABLE_EPS);
            db.execSQL(CREATE_TABLE_PRESENTACIONES);
            db.execSQL(CREATE_TABLE_FECHASYNC);
            db.execSQL(CREATE_TABLE_DOCPRESMEDICA);
            Log.i("Exito -> DataBaseController -> CreateTables", "Mensaje ->Exito");
        }
        catch (Exception ex)
        {
            Log.i("Exception -> DataBaseController -> CreateTables", "Mensaje ->" + ex.toString());
        }
	}

	// The body is empty, so raising DATA_BASE_VERSION changes no table; the existing schema and
	// rows stay as they are.
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/*Productos*/
	public boolean insertProducto(Producto prod)
    {
        // Upsert keyed on getIdProducto. Returns true when a new row is stored or when
        // updateProducto reports success, and false when the insert is refused or any exception is
        // caught.
        boolean retorno=false;

        try
        {
            SQLiteDatabase db =  this.getWritableDatabase();
            // These values include the id column, which the update path leaves out; they are only
            // used by the insert branch.
            ContentValues values = new ContentValues();
            values.put(ColumsProductos.ID_PRODUCTO.getName(), prod.getIdProducto());
            values.put(ColumsProductos.NOMBRE.getName(), prod.getNombre());
            values.put(ColumsProductos.IMAGEN.getName(), prod.getImagen());
            values.put(ColumsProductos.PREPARACION.getName(), prod.getPreparacion());
            values.put(ColumsProductos.F_CREA.getName(), prod.getF_crea());
            values.put(ColumsProductos.F_EDITA.getName(), prod.getF_edita());
            values.put(ColumsProductos.INVIMA.getName(), prod.getInvima());
            values.put(ColumsProductos.ACTIVO.getName(), prod.getActivo());

            // The existence check goes through selectProducto, which also returns null when its
            // query throws, so a read failure sends the call down the insert branch. Example: id
            // 12 with no stored row gives null and a fresh insert; a second call with id 12 finds
            // the row and updates it. selectProducto ignores ACTIVO, so an inactive product still
            // counts as existing.
            if (this.selectProducto(prod.getIdProducto())==null)
            {
                // db.insert returns -1 instead of throwing when the row is not stored.
                retorno = db.insert(DataBase.TABLA_PRODUCTOS, null, values) != -1;
                Log.i("Exito -> DataBaseController -> insertProducto", "Mensaje ->Exito");
            }
            else
            {
                // An existing product is rewritten column by column instead of being inserted
                // twice; the values built above are discarded on this path.
                retorno=this.updateProducto(prod);
            }
        }
        catch (SQLiteConstraintException ex)
        {
            // Constraint violations are logged under their own tag; both catch blocks return
            // false.
            retorno=false;
            Log.i("Exception -> DataBaseController -> insertProducto ya existe", "Mensaje ->" + ex.toString());
        }
        catch (Exception ex)
        {
            retorno=false;
            Log.i("Exception -> DataBaseController -> insertProducto", "Mensaje ->" + ex.toString());
        }

        return retorno;
    }

    // Rewrites every column except ID_PRODUCTO for the row with the product's id. Returns true
    // whenever update does not throw; the affected-row count from update is not read, so true does
    // not show that a row was found.
    public boolean updateProducto(Producto prod)
    {
        boolean retorno = false;

        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ColumsProductos.NOMBRE.getName(), prod.getNombre());
            values.put(ColumsProductos.IMAGEN.getName(), prod.getImagen());
            values.put(ColumsProductos.PREPARACION.getName(), prod.getPreparacion());
            values.put(ColumsProductos.F_CREA.getName(), prod.getF_crea());
            values.put(ColumsProductos.F_EDITA.getName(), prod.getF_edita());
            values.put(ColumsProductos.INVIMA.getName(), prod.getInvima());
            values.put(ColumsProductos.ACTIVO.getName(), prod.getActivo());
            // The id is concatenated into the where clause as a number: a product with id 12 gives
            // "<id column> = 12", with the column name taken from ColumsProductos.ID_PRODUCTO.
            db.update(DataBase.TABLA_PRODUCTOS, values, ColumsProductos.ID_PRODUCTO.getName()+" = "+ prod.getIdProducto(), null);
            retorno = true;
            Log.i("Exito -> DataBaseController -> updateProducto", "Mensaje ->Exito");
        }
        catch (Exception ex)
        {
            retorno=false;
            Log.i("Exception -> DataBaseController -> updateProducto", "Mensaje ->" + ex.toString());
        }
        return retorno;
    }

    // Returns the product with the given id, or null when no row matches or the query throws;
    // inactive products are returned too, since no ACTIVO filter is applied.
    public Producto selectProducto(int idProd)
    {
        Producto retorno = null;
        Cursor c = null;
        try
        {
            SQLiteDatabase db = this.getReadableDatabase();
            // The order of this array fixes the cursor indices read below: 0 id, 1 ACTIVO, 2
            // NOMBRE, 3 IMAGEN, 4 PREPARACION, 5 F_CREA, 6 F_EDITA, 7 INVIMA, matching the
            // argument order of the Producto constructor used here. Reordering one without the
            // other silently swaps fields.
            String MyColums[] = new String[]{ColumsProductos.ID_PRODUCTO.getName(),
                    ColumsProductos.ACTIVO.getName(),
                    ColumsProductos.NOMBRE.getName(),
                    ColumsProductos.IMAGEN.getName(),
                    ColumsProductos.PREPARACION.getName(),
                    ColumsProductos.F_CREA.getName(),
                    ColumsProductos.F_EDITA.getName(),
                    ColumsProductos.INVIMA.getName()};
            c = db.query(TABLA_PRODUCTOS, MyColums, ColumsProductos.ID_PRODUCTO.getName()+" = "+idProd, null, null, null, null, null);
            // moveToFirst places the cursor on the first row before any getInt or getString; with
            // zero rows the count check below keeps the reads from running.
            if (c != null) c.moveToFirst();
            if (c.getCount() > 0)
            {
                // Only the first row is read; any further rows with the same id are ignored.
                retorno=new Producto(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3),c.getString(4),c.getString(5),c.getString(6),c.getString(7));
            }
        }
        catch (Exception ex)
        {
            // The error is logged at info level and the method then returns null exactly as when
            // no row exists, so callers cannot tell the two cases apart.
            Log.i("Exception -> DataBaseController -> selectProducto", "Mensaje ->" + ex.toString());
        }
        finally
        {
            // Closing in finally releases the cursor on both the success and the exception path;
            // the database itself stays open for later calls.
            if (c != null) c.close();
        }
        return retorno;
    }

	// Lists products whose ACTIVO equals 1, in whatever order SQLite returns them since no ORDER
	// BY is given. Returns null, not an empty list, when none match or the query throws, so
	// callers must null-check before iterating.
	public ArrayList<Producto> selectAllProductos()
    {
        ArrayList<Producto> retorno = null;
        Cursor c = null;
        try
        {
            SQLiteDatabase db = this.getReadableDatabase();
            // Same projection and index order as selectProducto, so the same Producto constructor
            // mapping applies.
            String MyColums[] = new String[]{ColumsProductos.ID_PRODUCTO.getName(),
                    ColumsProductos.ACTIVO.getName(),
                    ColumsProductos.NOMBRE.getName(),
                    ColumsProductos.IMAGEN.getName(),
                    ColumsProductos.PREPARACION.getName(),
                    ColumsProductos.F_CREA.getName(),
                    ColumsProductos.F_EDITA.getName(),
                    ColumsProductos.INVIMA.getName()};
            // ACTIVO is compared to the literal 1, so rows storing any other value, including 0 or
            // null, are left out.
            c = db.query(TABLA_PRODUCTOS, MyColums, ColumsProductos.ACTIVO.getName()+" = 1", null, null, null, null, null);
            if (c != null) c.moveToFirst();
            if (c.getCount() > 0)
            {
                retorno=new ArrayList<Producto>();
                // A do-while is used because moveToFirst already put the cursor on the first row;
                // a while loop on moveToNext would skip it. Example: three active rows give three
                // adds, after which moveToNext returns false and the loop ends.
                do
                {
                    retorno.add(new Producto(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3),c.getString(4),c.getString(5),c.getString(6),c.getString(7)));
                } while (c.moveToNext());
            }
        }
        catch (Exception ex)
        {
            Log.i("Exception -> DataBaseController -> selectAllProductos", "Mensaje ->" + ex.toString());
        }
        finally
        {
            if (c != null) c.close();
        }
        return retorno;
    }
	/*Productos*/

    /*Codigos*/
    public boolean insertCodigo(Codigo cod)
    {
        // Upsert keyed on getIdCodigo, following the same flow as insertProducto: select by id,
        // insert with the id column when absent, otherwise delegate to updateCodigo and return its
        // result.
        boolean retorno = false;

        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ColumsCodigos.ID_CODIGO.getName(), cod.getIdCodigo());
            values.put(ColumsCodigos.ID_PRODUCTO.getName(), cod.getIdProducto());
            values.put(ColumsCodigos.ID_EPS.getName(), cod.getIdEPS());
            values.put(ColumsCodigos.ID_PRESENTACION.getName(), cod.getIdPresentacion());
            values.put(ColumsCodigos.CODIGO.getName(), cod.getCodigo());
            values.put(ColumsCodigos.F_CREA.getName(), cod.getF_crea());
            values.put(ColumsCodigos.F_EDITA.getName(), cod.getF_edita());
            values.put(ColumsCodigos.ACTIVO.getName(), cod.getActivo());

            // selectCodigo does not filter by ACTIVO, so an inactive code with the same id counts
            // as existing and is updated rather than inserted.
            if (this.selectCodigo(cod.getIdCodigo())==null)
            {
                retorno = db.insert(DataBase.TABLA_CODIGOS, null, values) != -1;
                Log.i("Exito -> DataBaseController -> insertCodigo", "Mensaje ->Exito");
            }
            else
            {
                retorno=this.updateCodigo(cod);
            }
        }
        catch (SQLiteConstraintException ex)
        {
            retorno=false;
            Log.i("Exception -> DataBaseController -> insertCodigo ya existe", "Mensaje ->" + ex.toString());
        }
        catch (Exception ex)
        {
            retorno=false;
            Log.i("Exception -> DataBaseController -> insertCodigo", "Mensaje ->" + ex.toString());
        }
        return retorno;
    }

    // Returns the code row with this id whatever its ACTIVO value, or null when nothing matches or
    // an exception is caught.
    public Codigo selectCodigo(int idCodigo)
    {
        Codigo retorno = null;
        Cursor c = null;
        try
        {
            SQLiteDatabase db = this.getReadableDatabase();
            // Index order here is 0 ID_CODIGO, 1 ID_PRODUCTO, 2 ID_EPS, 3 ID_PRESENTACION, 4
            // CODIGO, 5 F_CREA, 6 F_EDITA, 7 ACTIVO; ACTIVO sits last here, unlike the product
            // mapping where it is second.
            String MyColums[] = new String[]{ColumsCodigos.ID_CODIGO.getName(),
                    ColumsCodigos.ID_PRODUCTO.getName(),
                    ColumsCodigos.ID_EPS.getName(),
                    ColumsCodigos.ID_PRESENTACION.getName(),
                    ColumsCodigos.CODIGO.getName(),
                    ColumsCodigos.F_CREA.getName(),
                    ColumsCodigos.F_EDITA.getName(),
                    ColumsCodigos.ACTIVO.getName()};
            c = db.query(TABLA_CODIGOS, MyColums, ColumsCodigos.ID_CODIGO.getName()+" = "+idCodigo, null, null, null, null, null);
            if (c != null) c.moveToFirst();
            if (c.getCount() > 0)
            {
                // The four ids and ACTIVO are read as int, the code and both dates as String, in
                // the argument order of the Codigo constructor.
                retorno=new Codigo(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3),c.getString(4),c.getString(5),c.getString(6), c.getInt(7));
            }
        }
        catch (Exception ex)
        {
            Log.i("Exception -> DataBaseController -> selectCodigo", "Mensaje ->" + ex.toString());
        }
        finally
        {
            if (c != null) c.close();
        }
        return retorno;
    }

    // Returns the active codes for one product and presentation pair, across all EPS values; null
    // when none match or on error.
    public ArrayList<Codigo> selectAllCodigos(int idProd, int idPresentacion)
    {
        ArrayList<Codigo> retorno = null;
        Cursor c = null;
        try
        {
            SQLiteDatabase db = this.getReadableDatabase();
            String MyColums[] = new String[]{ColumsCodigos.ID_CODIGO.getName(),
                    ColumsCodigos.ID_PRODUCTO.getName(),
                    ColumsCodigos.ID_EPS.getName(),
                    ColumsCodigos.ID_PRESENTACION.getName(),
                    ColumsCodigos.CODIGO.getName(),
                    ColumsCodigos.F_CREA.getName(),
                    ColumsCodigos.F_EDITA.getName(),
                    ColumsCodigos.ACTIVO.getName()};
            // The three conditions are joined with AND: for idProd 3 and idPresentacion 5 the
            // clause reads "<product col> = 3 AND <presentation col> = 5 AND <activo col> = 1", so
            // a code must match both ids and be active to be listed.
            c = db.query(TABLA_CODIGOS, MyColums, ColumsCodigos.ID_PRODUCTO.getName()+" = "+idProd+ " AND "+
                                                  ColumsCodigos.ID_PRESENTACION.getName()+" = "+idPresentacion+ " AND "+
                                                  ColumsCodigos.ACTIVO.getName()+" = 1", null, null, null, null, null);
            if (c != null) c.moveToFirst();
            if (c.getCount() > 0)
            {
                retorno=new ArrayList<Codigo>();
                // Same do-while as selectAllProductos: the first row is already current when the
                // loop body first runs.
                do
                {
                    retorno.add(new Codigo(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3),c.getString(4),c.getString(5),c.getString(6), c.getInt(7)));
                }
                while (c.moveToNext());
            }
        }
        catch (Exception ex)
        {
            Log.i("Exception -> DataBaseController -> selectCodigo", "Mensaje ->" + ex.toString());
        }
        finally
        {
            if (c != null) c.close();
        }
        return retorno;
    }

    // Rewrites every column but ID_CODIGO, so a stored code can be moved to another product, EPS
    // or presentation by passing new ids. Returns true if update does not throw, whether or not a
    // row matched.
    public boolean updateCodigo(Codigo cod)
    {
        boolean retorno = false;

        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ColumsCodigos.ID_PRODUCTO.getName(), cod.getIdProducto());
            values.put(ColumsCodigos.ID_EPS.getName(), cod.getIdEPS());
            values.put(ColumsCodigos.ID_PRESENTACION.getName(), cod.getIdPresentacion());
            values.put(ColumsCodigos.CODIGO.getName(), cod.getCodigo());
            values.put(ColumsCodigos.F_CREA.getName(), cod.getF_crea());
            values.put(ColumsCodigos.F_EDITA.getName(), cod.getF_edita());
            values.put(ColumsCodigos.ACTIVO.getName(), cod.getActivo());
            // The row is chosen by the code's numeric id concatenated into the clause, so id 40
            // gives "<id column> = 40".
            db.update(DataBase.TABLA_CODIGOS, values, ColumsCodigos.ID_CODIGO.getName()+" = "+ cod.getIdCodigo(), null);
            retorno = true;
            Log.i("Exito -> DataBaseController -> updateCodigo", "Mensaje ->Exito");
        }
        catch (Exception ex)
        {
            retorno=false;
            Log.i("Exception -> DataBaseController -> updateCodigo", "Mensaje ->" + ex.toString());
        }
        return retorno;
    }
    /*Codigos*/

    /*EPS*/
    public boolean insertEPS(EPS eps)
    {
        // Upsert keyed on getIdEPS: selectEPS decides between an insert that includes the id
        // column and updateEPS, whose result is returned.
        boolean retorno = false;

        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ColumsEPS.ID_EPS.getName(), eps.getIdEPS());
            values.put(ColumsEPS.NOMBRE.getName(), eps.getNombre());
            values.put(ColumsEPS.F_CREA.getName(), eps.getF_crea());
            values.put(ColumsEPS.F_EDITA.getName(), eps.getF_edita());
            values.put(ColumsEPS.ACTIVO.getName(), eps.getActivo());

            // As with the other entities, a null from selectEPS, whether from no row or from a
            // caught read error, leads to the insert branch.
            if (this.selectEPS(eps.getIdEPS())==null)
            {
                retorno = db.insert(DataBase.TABLA_EPS, null, values) != -1;
                Log.i("Exito -> DataBaseController -> insertEPS", "Mensaje ->Exito");
            }
            else
            {
                retorno=this.updateEPS(eps);
            }
        }
        catch (SQLiteConstraintException ex)
        {
            retorno=false;
            Log.i("Exception -> DataBaseController -> insertEPS ya existe", "Mensaje ->" + ex.toString());
        }
        catch (Exception ex)
        {
            retorno=false;
            Log.i("Exception -> DataBaseController -> insertEPS", "Mensaje ->" + ex.toString());
        }
        return retorno;
    }

    // Returns the EPS row with this id regardless of ACTIVO, or null. Indices are 0 ID_EPS, 1
    // NOMBRE, 2 F_CREA, 3 F_EDITA, 4 ACTIVO, read as int, String, String, String, int in the order
    // the EPS constructor takes them.
    public EPS selectEPS(int idEps)
    {
        EPS retorno = null;
        Cursor c = null;
        try
        {
            SQLiteDatabase db = this.getReadableDatabase();
            String MyColums[] = new String[]{ColumsEPS.ID_EPS.getName(),
                    ColumsEPS.NOMBRE.getName(),
                    ColumsEPS.F_CREA.getName(),
                    ColumsEPS.F_EDITA.getName(),
                    ColumsEPS.ACTIVO.getName()};
            c = db.query(TABLA_EPS, MyColums, ColumsEPS.ID_EPS.getName()+" = "+idEps, null, null, null, null, null);
            if (c != null) c.moveToFirst();
            if (c.getCount() > 0)
            {
                retorno=new EPS(c.getInt(0), c.getString(1), c.getString(2),c.getString(3),c.getInt(4));
            }
        }
        catch (Exception ex)
        {
            Log.i("Exception -> DataBaseController -> selectEPS", "Mensaje ->" + ex.toString());
        }
        finally
        {
            if (c != null) c.close();
        }
        return retorno;
    }

    // Rewrites NOMBRE, both dates and ACTIVO for the matching id; the id column itself is never
    // changed. Returns true whenever no exception is thrown.
    public boolean updateEPS(EPS eps)
    {
        boolean retorno = false;

        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ColumsEPS.NOMBRE.getName(), eps.getNombre());
            values.put(ColumsEPS.F_CREA.getName(), eps.getF_crea());
            values.put(ColumsEPS.F_EDITA.getName(), eps.getF_edita());
            values.put(ColumsEPS.ACTIVO.getName(), eps.getActivo());
            db.update(DataBase.TABLA_EPS, values, ColumsEPS.ID_EPS.getName()+" = "+ eps.getIdEPS(), null);
            retorno = true;
            Log.i("Exito -> DataBaseController -> updateEPS", "Mensaje ->Exito");
        }
        catch (Exception ex)
        {
            retorno=false;
            Log.i("Exception -> DataBaseController -> updateEPS", "Mensaje ->" + ex.toString());
        }
        return retorno;
    }
    /*EPS*/

    /*Presentacion*/
    public boolean insertPresentacion(Presentacion pres)
    {
        // Upsert keyed on getIdPresentacion, built on selectPresentacion and updatePresentacion in
        // the same way as the other insert methods.
        boolean retorno = false;

        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ColumsPresentaciones.ID_PRESENTACION.getName(), pres.getIdPresentacion());
            values.put(ColumsPresentaciones.ID_PRODUCTO.getName(), pres.getIdProducto());
            // GRAMOS and VASOS are stored with whatever type their getters return, and the select
            // methods read them back with getString.
            values.put(ColumsPresentaciones.GRAMOS.getName(), pres.getGramos());
            values.put(ColumsPresentaciones.VASOS.getName(), pres.getVasos());
            values.put(ColumsPresentaciones.F_CREA.getName(), pres.getF_crea());
            values.put(ColumsPresentaciones.F_EDITA.getName(), pres.getF_edita());
            values.put(ColumsPresentaciones.ACTIVO.getName(), pres.getActivo());

            if (this.selectPresentacion(pres.getIdPresentacion())==null)
            {
                retorno = db.insert(DataBase.TABLA_PRESENTACIONES, null, values) != -1;
                Log.i("Exito -> DataBaseController -> insertPresentacion", "Mensaje ->Exito");
            }
            else
            {
                retorno=this.updatePresentacion(pres);
            }
        }
        catch (SQLiteConstraintException ex)
        {
            retorno=false;
            Log.i("Exception -> DataBaseController -> insertPresentacion ya existe", "Mensaje ->" + ex.toString());
        }
        catch (Exception ex)
        {
            retorno=false;
            Log.i("Exception -> DataBaseController -> insertPresentacion", "Mensaje ->" + ex.toString());
        }
        return retorno;
    }

    // Returns the presentation with this id whatever its ACTIVO value, or null. Indices are 0
    // ID_PRESENTACION, 1 ID_PRODUCTO, 2 GRAMOS, 3 VASOS, 4 F_CREA, 5 F_EDITA, 6 ACTIVO, matching
    // the Presentacion constructor used below.
    public Presentacion selectPresentacion(int idpres)
    {
        Presentacion retorno = null;
        Cursor c = null;
        try
        {
            SQLiteDatabase db = this.getReadableDatabase();
            String MyColums[] = new String[]{ColumsPresentaciones.ID_PRESENTACION.getName(),
                    ColumsPresentaciones.ID_PRODUCTO.getName(),
                    ColumsPresentaciones.GRAMOS.getName(),
                    ColumsPresentaciones.VASOS.getName(),
                    ColumsPresentaciones.F_CREA.getName(),
                    ColumsPresentaciones.F_EDITA.getName(),
                    ColumsPresentaciones.ACTIVO.getName()};
            c = db.query(TABLA_PRESENTACIONES, MyColums, ColumsPresentaciones.ID_PRESENTACION.getName()+" = "+idpres, null, null, null, null, null);
            if (c != null) c.moveToFirst();
            if (c.getCount() > 0)
            {
                retorno=new Presentacion(c.getInt(0), c.getInt(1), c.getString(2),c.getString(3),c.getString(4),c.getString(5),c.getInt(6));
            }
        }
        catch (Exception ex)
        {
            Log.i("Exception -> DataBaseController -> selectPresentacion", "Mensaje ->" + ex.toString());
        }
        finally
        {
            if (c != null) c.close();
        }
        return retorno;
    }

    // Lists the active presentations of one product: for idProd 8 the clause is "<product col> = 8
    // AND <activo col> = 1". Returns null instead of an empty list when none match or on error.
    public ArrayList<Presentacion> selectAllPresentaciones(int idProd)
    {
        ArrayList<Presentacion> retorno = null;
        Cursor c = null;
        try
        {
            SQLiteDatabase db = this.getReadableDatabase();
            String MyColums[] = new String[]{ColumsPresentaciones.ID_PRESENTACION.getName(),
                    ColumsPresentaciones.ID_PRODUCTO.getName(),
                    ColumsPresentaciones.GRAMOS.getName(),
                    ColumsPresentaciones.VASOS.getName(),
                    ColumsPresentaciones.F_CREA.getName(),
                    ColumsPresentaciones.F_EDITA.getName(),
                    ColumsPresentaciones.ACTIVO.getName()};
            c = db.query(TABLA_PRESENTACIONES, MyColums, ColumsPresentaciones.ID_PRODUCTO.getName()+" = "+idProd + " AND "+ColumsPresentaciones.ACTIVO.getName()+" = 1", null, null, null, null, null);
            if (c != null) c.moveToFirst();
            if (c.getCount() > 0)
            {
                retorno=new ArrayList<Presentacion>();
                do
                {
                    retorno.add(new Presentacion(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3),c.getString(4),c.getString(5),c.getInt(6)));
                }
                while (c.moveToNext());
            }
        }
        catch (Exception ex)
        {
            Log.i("Exception -> DataBaseController -> selectAllPresentaciones", "Mensaje ->" + ex.toString());
        }
        finally
        {
            if (c != null) c.close();
        }
        return retorno;
    }

    // Rewrites every column but ID_PRESENTACION, including ID_PRODUCTO, so a presentation can be
    // reassigned to another product. Returns true when update does not throw, without checking how
    // many rows changed.
    public boolean updatePresentacion(Presentacion pres)
    {
        boolean retorno = false;

        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ColumsPresentaciones.ID_PRODUCTO.getName(), pres.getIdProducto());
            values.put(ColumsPresentaciones.GRAMOS.getName(), pres.getGramos());
            values.put(ColumsPresentaciones.VASOS.getName(), pres.getVasos());
            values.put(ColumsPresentaciones.F_CREA.getName(), pres.getF_crea());
            values.put(ColumsPresentaciones.F_EDITA.getName(), pres.getF_edita());
            values.put(ColumsPresentaciones.ACTIVO.getName(), pres.getActivo());
            db.update(DataBase.TABLA_PRESENTACIONES, values, ColumsPresentaciones.ID_PRESENTACION.getName()+" = "+ pres.getIdPresentacion(), null);
            retorno = true;
            Log.i("Exito -> DataBaseController -> updateCodigo", "Mensaje ->Exito");
        }
        catch (Exception ex)
        {
            retorno=false;
            Log.i("Exception -> DataBaseController -> updateCodigo", "Mensaje ->" + ex.toString());
        }
        return retorno;
    }
    /*Presentacion*/

    /*FechaSync*/
    public boolean insertFechaSync(String fecha)
    {
        // Stores the last sync date in the single FECHASYNC row. When selectFechaSync returns null
        // the row is inserted with ID_FECHA 1; otherwise updateFechaSync rewrites F_SYNC of that
        // row.
        boolean retorno = false;

        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The id is fixed at 1, the key updateFechaSync matches on, so the insert and the
            // update address the same row.
            values.put(ColumsFechaSync.ID_FECHA.getName(), 1);
            values.put(ColumsFechaSync.F_SYNC.getName(), fecha);

            // selectFechaSync returns the stored F_SYNC value itself, so a row whose F_SYNC is
            // null also reads as null and sends this call to the insert branch.
            if (this.selectFechaSync()==null)
            {
                retorno = db.insert(DataBase.TABLA_FECHASYNC, null, values) != -1;
                Log.i("Exito -> DataBaseController -> insertFechaSync", "Mensaje ->Exito");
            }
            else
            {
                retorno=this.updateFechaSync(fecha);
            }
        }
        catch (SQLiteConstraintException ex)
        {
            retorno=false;
            Log.i("Exception -> DataBaseController -> insertFechaSync ya existe", "Mensaje ->" + ex.toString());
        }
        catch (Exception ex)
        {
            retorno=false;
            Log.i("Exception -> DataBaseController -> insertFechaSync", "Mensaje ->" + ex.toString());
        }
        return retorno;
    }

    // Reads F_SYNC from the first row of FECHASYNC with no where clause; returns null when the
    // table is empty, when the stored value is null, or on error.
    public String selectFechaSync()
    {
        String retorno = null;
        Cursor c = null;
        try
        {
            SQLiteDatabase db = this.getReadableDatabase();
            String MyColums[] = new String[]{ColumsFechaSync.F_SYNC.getName()};
            // This query overload takes no limit argument; only the first row is read after
            // moveToFirst.
            c = db.query(TABLA_FECHASYNC, MyColums, null, null, null, null, null);
            if (c != null) c.moveToFirst();
            if (c.getCount() > 0)
            {
                retorno=c.getString(0);
            }
        }
        catch (Exception ex)
        {
            Log.i("Exception -> DataBaseController -> selectFechaSync", "Mensaje ->" + ex.toString());
        }
        finally
        {
            if (c != null) c.close();
        }
        return retorno;
    }

    // Overwrites F_SYNC in the row with ID_FECHA 1 only; when that row does not exist nothing
    // changes and the method still returns true.
    public boolean updateFechaSync(String fecha)
    {
        boolean retorno = false;

        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ColumsFechaSync.F_SYNC.getName(), fecha);
            db.update(DataBase.TABLA_FECHASYNC, values, ColumsFechaSync.ID_FECHA.getName()+" = 1", null);
            retorno = true;
            Log.i("Exito -> DataBaseController -> updateFechaSync", "Mensaje ->Exito");
        }
        catch (Exception ex)
        {
            retorno=false;
            Log.i("Exception -> DataBaseController -> updateFechaSync", "Mensaje ->" + ex.toString());
        }
        return retorno;
    }
    /*FechaSync*/

    /*DOC*/
    public boolean insertDOC(String nom_servidor, String nom_local, String ruta)
    {
        // Keeps one document entry: selectDOC reports whether a row exists, and the call either
        // inserts the three values or passes them to updateDOC.
        boolean retorno = false;

        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ColumsDocPresMedica.NOMBRE_SERVIDOR.getName(), nom_servidor);
            values.put(ColumsDocPresMedica.NOMBRE_LOCAL.getName(), nom_local);
            values.put(ColumsDocPresMedica.RUTA.getName(), ruta);


            // Existence is judged by NOMBRE_LOCAL of the first row, so a row stored with a null
            // local name reads as absent and leads to another insert.
            if (this.selectDOC()==null)
            {
                retorno = db.insert(DataBase.TABLA_DOCPRESMEDICA, null, values) != -1;
                Log.i("Exito -> DataBaseController -> insertDOC", "Mensaje ->Exito");
            }
            else
            {
                retorno=this.updateDOC(nom_servidor, nom_local, ruta);
            }
        }
        catch (SQLiteConstraintException ex)
        {
            retorno=false;
            Log.i("Exception -> DataBaseController -> insertDOC ya existe", "Mensaje ->" + ex.toString());
        }
        catch (Exception ex)
        {
            retorno=false;
            Log.i("Exception -> DataBaseController -> insertDOC", "Mensaje ->" + ex.toString());
        }
        return retorno;
    }

    // Returns NOMBRE_LOCAL of the first DOCPRESMEDICA row, or null when the table is empty or the
    // query throws; the server name and path are not read back here.
    public String selectDOC()
    {
        String retorno = null;
        Cursor c = null;
        try
        {
            SQLiteDatabase db = this.getReadableDatabase();
            String MyColums[] = new String[]{ColumsDocPresMedica.NOMBRE_LOCAL.getName()};
            c = db.query(TABLA_DOCPRESMEDICA, MyColums, null, null, null, null, null);
            if (c != null) c.moveToFirst();
            if (c.getCount() > 0)
            {
                retorno=c.getString(0);
            }
        }
        catch (Exception ex)
        {
            Log.i("Exception -> DataBaseController -> selectDOC", "Mensaje ->" + ex.toString());
        }
        finally
        {
            if (c != null) c.close();
        }
        return retorno;
    }

    // Replaces the server name, local name and path together. With no id column, the row is chosen
    // by a comparison on NOMBRE_SERVIDOR, so every row that satisfies it is rewritten; true is
    // returned whenever no exception is thrown.
    public boolean updateDOC(String nom_servidor, String nom_local, String ruta)
    {
        boolean retorno = false;

        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ColumsDocPresMedica.NOMBRE_SERVIDOR.getName(), nom_servidor);
            values.put(ColumsDocPresMedica.NOMBRE_LOCAL.getName(), nom_local);
            values.put(ColumsDocPresMedica.RUTA.getName(), ruta);
            // The where clause is a fixed string with no arguments, so the rows it touches depend
            // only on the NOMBRE_SERVIDOR values already stored, not on the new ones passed in.
            db.update(DataBase.TABLA_DOCPRESMEDICA, values, ColumsDocPresMedica.NOMBRE_SERVIDOR.getName()+" != ''", null);
            retorno = true;
            Log.i("Exito -> DataBaseController -> updateDOC", "Mensaje ->Exito");
        }
        catch (Exception ex)
        {
            retorno=false;
            Log.i("Exception -> DataBaseController -> updateDOC", "Mensaje ->" + ex.toString());
        }
        return retorno;
    }
    /*DOC*/
}
