/*
 * Exercises DefaultRxSQLite, which routes each operation to a database by the name registered with
 * addDbMapping. A SQLiteOpenHelper creates the car table when the database is first opened. The
 * test then inserts, updates, deletes and reads through the facade, blocking on each Observable.
 * All steps share one table, so each expected count follows from the earlier steps. Reads map rows
 * to "name:price" through ROW, and a database name that was never mapped is shown to fail with a
 * wrapped error.
 */
package com.dortefen.rx.database.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortefen.rx.database.sqlite.operations.delete.DefaultSQLiteDeleteByQueryResolver;
import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;
import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The StorIO SQLite facade inserts, updates, deletes and reads rows of a named database. */
@RunWith(RobolectricTestRunner.class)
public class DefaultRxSQLiteTest {

    /**
     * Only mapFromCursor is supplied, turning a row into "name:price", e.g. Polo priced 7 becomes
     * "Polo:7".
     */
    private static final DefaultGetResolver<String> ROW = new DefaultGetResolver<String>() {
        @Override
        public String mapFromCursor(Cursor cursor) {
            return cursor.getString(cursor.getColumnIndex("name")) + ":" + cursor.getInt(cursor.getColumnIndex("price"));
        }
    };

    @Test
    public void facadeWritesAndReadsRowsOfTheNamedDatabase() {
        // The file-backed database "rx-cars.db" gets its table from onCreate on first open; at
        // version 1 on a new database, onUpgrade is not called.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "rx-cars.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE car (_id INTEGER PRIMARY KEY, name TEXT, price INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // "cars" is the key that every later call passes to pick this helper; the type-mapping map
        // is empty, so the test depends on the resolvers and ContentValues it passes itself.
        DefaultRxSQLite sqlite = DefaultRxSQLite.builder()
                .addDbMapping("cars", helper, new HashMap<Class, SQLiteTypeMapping>()).build();
        InsertQuery insert = InsertQuery.builder().table("car").build();

        // The first row in an empty table gets id 1.
        assertEquals(Long.valueOf(1), sqlite.insertWithValues("cars", car("Golf", 9), insert).toBlocking().single().insertedId());
        // numberOfInserts counts the two ContentValues written by this one call.
        assertEquals(2, sqlite.insertWithListValues("cars", Arrays.asList(car("Polo", 6), car("A4", 25)), insert)
                .toBlocking().single().numberOfInserts());
        ContentValues price = new ContentValues();
        price.put("price", 7);
        // Polo's price changes from 6 to 7.
        assertEquals(Integer.valueOf(1), sqlite.updateWithValues("cars", price,
                UpdateQuery.builder().table("car").where("name = ?").whereArgs("Polo").build()).toBlocking().single().numberOfRowsUpdated());
        // A4, at 25, is the only price above 20, so one row is deleted and Golf and Polo remain.
        assertEquals(1, sqlite.deleteWithQuery("cars", DeleteQuery.builder().table("car").where("price > ?").whereArgs(20).build(),
                new DefaultSQLiteDeleteByQueryResolver()).toBlocking().single().numberOfRowsDeleted());

        // orderBy("_id") fixes the list to insertion order, which the list assertion depends on.
        Query all = Query.builder().table("car").orderBy("_id").build();
        // first() takes the first emission and unsubscribes, so it returns even if the Observable
        // keeps emitting, whereas single() would wait for completion.
        List<String> rows = sqlite.getList("cars", String.class, all, ROW).toBlocking().first();
        assertEquals(Arrays.asList("Golf:9", "Polo:7"), rows);
        assertEquals("Polo:7", sqlite.getObject("cars", String.class,
                Query.builder().table("car").where("price < ?").whereArgs(8).build(), ROW).toBlocking().first());

        try {
            // "trucks" was never passed to addDbMapping, so the facade has no helper for it and
            // the read must not succeed.
            sqlite.getList("trucks", String.class, all, ROW).toBlocking().first();
            fail();
        } catch (RuntimeException e) {
            // The expected message is on the cause, so the exception that reaches the caller wraps
            // the one that names the missing mapping.
            assertEquals("can't find mapping for this database", e.getCause().getMessage());
        }
    }

    private static ContentValues car(String name, int price) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("price", price);
        return values;
    }
}
