/*
 * Builds an old NOTE table by hand with only _id and TITLE, and inserts rows 7 and 9.
 * MigrationHelper.migrate then runs for NoteDao, and the rows are read back through a NoteDao on
 * the same database. The checks cover kept rows, a null BODY on the old rows, a working insert
 * into the new column, and no NOTE_TEMP table left behind. DaoManager is initialised only to
 * supply the database, and it is closed at the end.
 */
package car.wuba.saas.db.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import car.wuba.saas.db.DaoManager;

import de.greenrobot.dao.internal.DaoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Migrating a table to the entity's new columns keeps its rows. */
@RunWith(RobolectricTestRunner.class)
public class MigrationHelperTest {

    @Test
    public void migrateKeepsRowsAndAddsNewColumns() {
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "migrate.db");
        SQLiteDatabase db = DaoManager.getInstance().getMaster().getDatabase();
        // the previous schema's NOTE has no BODY column
        db.execSQL("CREATE TABLE NOTE (_id INTEGER PRIMARY KEY, TITLE TEXT)");
        db.execSQL("INSERT INTO NOTE (_id, TITLE) VALUES (?, ?)", new Object[]{7L, "audi"});
        db.execSQL("INSERT INTO NOTE (_id, TITLE) VALUES (?, ?)", new Object[]{9L, "bmw"});

        MigrationHelper.newInstance().migrate(db, NoteDao.class);

        NoteDao dao = new NoteDao(new DaoConfig(db, NoteDao.class));
        // Ascending id puts row 7 first, so index 0 is the audi note, whose BODY had no old value
        // to keep.
        List<Note> notes = dao.queryBuilder().orderAsc(NoteDao.Properties.Id).list();
        assertEquals(2, notes.size());
        assertEquals("bmw", dao.load(9L).getTitle());
        assertNull(notes.get(0).getBody());
        dao.insert(new Note(null, "vw", "golf"));
        assertEquals("golf", dao.queryBuilder().where(NoteDao.Properties.Title.eq("vw")).unique().getBody());
        // sqlite_master lists every table, so an empty cursor means no table named NOTE_TEMP
        // remains.
        Cursor temp = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{"NOTE_TEMP"});
        assertFalse(temp.moveToFirst());
        temp.close();
        DaoManager.getInstance().closeDB();
    }
}
