/*
 * Runs the DaoManager singleton against a database file, creates the NOTE table and builds a
 * DBHelper around a NoteDao on the manager's session. The helper is then driven through save,
 * update, query, count and delete. Order matters: init must come before getMaster or getSession,
 * and closeDB comes last. After closeDB, getSession throws NullPointerException.
 */
package car.wuba.saas.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import car.wuba.saas.db.greendao.Note;
import car.wuba.saas.db.greendao.NoteDao;

import de.greenrobot.dao.internal.DaoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** DaoManager opens the database; DBHelper writes and reads entities through the session's database. */
@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    @Test
    public void openWriteAndReadAnEntity() {
        DaoManager manager = DaoManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), "saas.db");
        SQLiteDatabase db = manager.getMaster().getDatabase();
        // The true flag creates the table only if it does not exist yet.
        NoteDao.createTable(db, true);
        DBHelper<Note, NoteDao> helper = new DBHelper<>(new NoteDao(new DaoConfig(db, NoteDao.class), manager.getSession()));

        Note first = new Note(null, "audi", "a4");
        helper.save(first);
        helper.save(Arrays.asList(new Note(null, "bmw", "x1"), new Note(null, "bmw", "x3")));
        // This note reuses first's id, so saveOrUpdate overwrites body a4 with a6 instead of
        // adding a row.
        helper.saveOrUpdate(new Note(first.getId(), "audi", "a6"));

        Note read = helper.query(first.getId());
        assertEquals("a6", read.getBody());
        // ORDER BY BODY puts x1 before x3, so index 1 is x3.
        List<Note> bmw = helper.queryList("WHERE TITLE = ? ORDER BY BODY", "bmw");
        assertEquals("x3", bmw.get(1).getBody());
        assertEquals(2, helper.count("WHERE TITLE = ?", "bmw"));
        helper.deleteByKey(first.getId());
        assertNull(helper.query(first.getId()));
        // Three rows minus the deleted one leaves the two bmw notes.
        assertEquals(2, helper.count());

        manager.closeDB();
        try {
            manager.getSession();
            fail("closed session handed out");
        } catch (NullPointerException expected) {
        }
    }
}
