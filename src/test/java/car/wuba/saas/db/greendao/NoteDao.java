/*
 * Maps Note to the NOTE table for greenDAO's AbstractDao. Properties gives each field's column
 * index and name. bindValues and readEntity use those same positions: binds count from 1, and
 * reads count from the cursor offset. createTable and dropTable manage the schema, and the Long
 * _id key is filled in on insert.
 */
package car.wuba.saas.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** Test DAO for table NOTE, in the shape greenDAO's generator gives DAOs. */
public class NoteDao extends AbstractDao<Note, Long> {

    public static final String TABLENAME = "NOTE";

    public static class Properties {
        /**
         * Indexes 0 to 2 must match the column order in createTable and the offsets in readEntity;
         * moving a column means changing all three.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Body = new Property(2, String.class, "body", false, "BODY");
    }

    public NoteDao(DaoConfig config) {
        super(config);
    }

    public NoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Passing true makes the call harmless when the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "'NOTE' ('_id' INTEGER PRIMARY KEY ,'TITLE' TEXT,'BODY' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Note entity) {
        // The statement is reused across entities, so clearing it first makes a null field bind
        // NULL rather than the previous entity's value.
        stmt.clearBindings();
        // Bind indexes start at 1 (id 1, title 2, body 3), while readEntity reads offset, offset +
        // 1 and offset + 2.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getTitle() != null) stmt.bindString(2, entity.getTitle());
        if (entity.getBody() != null) stmt.bindString(3, entity.getBody());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The offset is the key column's index in the cursor; a NULL there gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Note readEntity(Cursor cursor, int offset) {
        Note entity = new Note();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Note entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBody(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Note entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, which SQLite uses as the row id, so the insert's row id
        // is the stored key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Note entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
