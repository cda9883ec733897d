/*
 * Checks DataBase under Robolectric with a fresh instance for each test. For each table tested,
 * inserting an id already stored replaces that row instead of adding one, and the sync date and
 * document keep only the last insert. Empty tables give null rather than empty lists, and the list
 * queries skip rows whose last argument, the active flag, is 0.
 */
package Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import Modelos.Codigo;
import Modelos.EPS;
import Modelos.Presentacion;
import Modelos.Producto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

    private DataBase db;

    @Before
    public void abrir() {
        // Robolectric gives each test a fresh application, so this starts from empty tables, as
        // the null checks below rely on.
        db = new DataBase(RuntimeEnvironment.getApplication());
    }

    /**
     * The name is carried into the image and INVIMA fields, so a later read shows which of two
     * inserts with the same id won.
     */
    private static Producto producto(int id, int activo, String nombre) {
        return new Producto(id, activo, nombre, "http://imagen/" + nombre, "prep", "2016-01-10", "2016-03-01", "INVIMA " + nombre);
    }

    @Test
    public void insertarUnIdYaGuardadoActualizaEsaFila() {
        db.insertProducto(producto(1, 1, "A"));
        db.insertProducto(producto(1, 1, "B"));
        assertEquals(1, db.selectAllProductos().size());
        assertEquals("INVIMA B", db.selectProducto(1).getInvima());

        // The two codes share id 1 and differ only in the third argument, which getIdEPS reads
        // back as 2 after the second insert.
        db.insertCodigo(new Codigo(1, 1, 1, 1, "C1", "", "", 1));
        db.insertCodigo(new Codigo(1, 1, 2, 1, "C2", "", "", 1));
        assertEquals(1, db.selectAllCodigos(1, 1).size());
        assertEquals(2, db.selectCodigo(1).getIdEPS());

        db.insertEPS(new EPS(1, "E1", "", "", 1));
        db.insertEPS(new EPS(1, "E2", "", "", 1));
        assertEquals("E2", db.selectEPS(1).getNombre());

        db.insertPresentacion(new Presentacion(1, 1, "400", "2,5", "", "", 1));
        db.insertPresentacion(new Presentacion(1, 1, "900", "5,6", "", "", 1));
        assertEquals(1, db.selectAllPresentaciones(1).size());
        assertEquals("900", db.selectPresentacion(1).getGramos());

        // A second date replaces the first; insertDOC behaves the same, and selectDOC returns the
        // file name, not the title or the URL.
        db.insertFechaSync("2026-01-05");
        db.insertFechaSync("2026-02-05");
        assertEquals("2026-02-05", db.selectFechaSync());

        db.insertDOC("Uno", "uno.pdf", "http://doc/uno.pdf");
        db.insertDOC("Dos", "dos.pdf", "http://doc/dos.pdf");
        assertEquals("dos.pdf", db.selectDOC());
    }

    @Test
    public void soloListaLoActivoYDaNullSinFilas() {
        // Callers must check for null before calling size or get on these results.
        assertNull(db.selectAllProductos());
        assertNull(db.selectProducto(1));
        assertNull(db.selectAllCodigos(1, 1));
        assertNull(db.selectAllPresentaciones(1));
        assertNull(db.selectEPS(1));
        assertNull(db.selectFechaSync());
        assertNull(db.selectDOC());

        db.insertProducto(producto(1, 0, "Inactivo"));
        db.insertProducto(producto(2, 1, "Activo"));
        // C1 is dropped by its final 0; C3 matches C2 except for its fourth argument, 5, so the
        // second key of selectAllCodigos(2, 1) filters on that field and only C2 remains.
        db.insertCodigo(new Codigo(1, 2, 1, 1, "C1", "", "", 0));
        db.insertCodigo(new Codigo(2, 2, 2, 1, "C2", "", "", 1));
        db.insertCodigo(new Codigo(3, 2, 2, 5, "C3", "", "", 1));
        // Presentation 1 ends in 0, so only presentation 2 is listed for product 2.
        db.insertPresentacion(new Presentacion(1, 2, "400", "2", "", "", 0));
        db.insertPresentacion(new Presentacion(2, 2, "900", "5", "", "", 1));

        assertEquals(1, db.selectAllProductos().size());
        assertEquals("Activo", db.selectAllProductos().get(0).getNombre());
        assertEquals(1, db.selectAllCodigos(2, 1).size());
        assertEquals("C2", db.selectAllCodigos(2, 1).get(0).getCodigo());
        assertEquals(1, db.selectAllPresentaciones(2).size());
        assertEquals(2, db.selectAllPresentaciones(2).get(0).getIdPresentacion());
    }
}
