/*
 * Exercises DefaultRxContentResolver end to end against an in-memory SQLite table that a
 * ContentProvider registered with Robolectric exposes. Each operation returns an Observable that
 * the test blocks on with toBlocking().single(). The operations run in sequence on the same table,
 * so every count and every expected row follows from the steps before it. Reads map each row to
 * "name:price" through ROW, and deletes go through BY_QUERY, which forwards the DeleteQuery to the
 * provider.
 */
package com.dortefen.rx.database.contentresolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dortefen.rx.database.contentresolver.operations.put.DefaultContentValuesPutResolver;
import com.pushtorefresh.storio.contentresolver.StorIOContentResolver;
import com.pushtorefresh.storio.contentresolver.operations.delete.DeleteResolver;
import com.pushtorefresh.storio.contentresolver.operations.delete.DeleteResult;
import com.pushtorefresh.storio.contentresolver.operations.get.GetResolver;
import com.pushtorefresh.storio.contentresolver.queries.DeleteQuery;
import com.pushtorefresh.storio.contentresolver.queries.InsertQuery;
import com.pushtorefresh.storio.contentresolver.queries.Query;
import com.pushtorefresh.storio.contentresolver.queries.UpdateQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The content-resolver facade inserts, puts, updates, deletes and reads rows of a provider. */
@RunWith(RobolectricTestRunner.class)
public class DefaultRxContentResolverTest {

    private static final String AUTHORITY = "com.dortefen.ercar.test.cars";
    /**
     * Every query in the test uses this URI; the provider ignores the path and always works on the
     * car table.
     */
    private static final Uri CARS = Uri.parse("content://" + AUTHORITY + "/car");

    /**
     * Minimal provider that maps each ContentResolver call straight onto the single car table,
     * passing the selection, arguments and sort order through unchanged.
     */
    public static class CarsProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database, so each provider instance
            // starts with an empty car table.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE car (_id INTEGER PRIMARY KEY, name TEXT, price INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String where, String[] args, String sortOrder) {
            return db.query("car", projection, where, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI ends in the id the insert produced, which the first assertion
            // parses back out.
            return ContentUris.withAppendedId(uri, db.insert("car", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return db.update("car", values, where, args);
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return db.delete("car", where, args);
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported; none of the operations here depends on it.
            return null;
        }
    }

    /**
     * Maps the current cursor row to "name:price", e.g. Golf priced 9 becomes "Golf:9", the form
     * both read assertions compare against.
     */
    private static final GetResolver<String> ROW = new GetResolver<String>() {
        @Override
        public String mapFromCursor(Cursor cursor) {
            return cursor.getString(cursor.getColumnIndex("name")) + ":" + cursor.getInt(cursor.getColumnIndex("price"));
        }

        @Override
        public Cursor performGet(StorIOContentResolver storIO, Query query) {
            // Forwards the query to the low-level resolver and leaves each cursor row to
            // mapFromCursor.
            return storIO.internal().query(query);
        }
    };

    private static final DeleteResolver<DeleteQuery> BY_QUERY = new DeleteResolver<DeleteQuery>() {
        @Override
        public DeleteResult performDelete(StorIOContentResolver storIO, DeleteQuery query) {
            // Wraps the raw count of deleted rows, together with the query's URI, into the result
            // the facade emits.
            return DeleteResult.newInstance(storIO.internal().delete(query), query.uri());
        }
    };

    @Test
    public void facadeRunsEachOperationOnTheProvider() {
        // Registers CarsProvider under AUTHORITY so that the application's ContentResolver routes
        // the CARS URI to it; this must happen before the facade is used.
        Robolectric.setupContentProvider(CarsProvider.class, AUTHORITY);
        DefaultRxContentResolver cr = new DefaultRxContentResolver.Builder(RuntimeEnvironment.getApplication().getContentResolver()).build();
        InsertQuery insert = InsertQuery.builder().uri(CARS).build();

        // Golf is the first row in an empty table, so its INTEGER PRIMARY KEY, appended to the
        // URI, is 1.
        assertEquals(1, ContentUris.parseId(cr.insertWithValues(car("Golf", 9), insert).toBlocking().single().insertedUri()));
        // Polo and A4 take ids 2 and 3; results holds one entry for each ContentValues inserted.
        assertEquals(2, cr.insertWithListValues(Arrays.asList(car("Polo", 6), car("A4", 25)), insert).toBlocking().single().results().size());
        // put inserts while no row matches the update query, then updates the matching row
        DefaultContentValuesPutResolver upsert = new DefaultContentValuesPutResolver(
                UpdateQuery.builder().uri(CARS).where("name = ?").whereArgs("Passat").build());
        assertNotNull(cr.putWithObject(car("Passat", 15), upsert).toBlocking().single().insertedUri());
        // The second put finds the Passat row, so it changes that one row's price from 15 to 14
        // instead of adding a duplicate.
        assertEquals(Integer.valueOf(1), cr.putWithObject(car("Passat", 14), upsert).toBlocking().single().numberOfRowsUpdated());
        ContentValues price = new ContentValues();
        price.put("price", 7);
        // Polo's price goes from 6 to 7, which the getObject assertion at the end relies on.
        assertEquals(Integer.valueOf(1), cr.updateWithValues(price,
                UpdateQuery.builder().uri(CARS).where("name = ?").whereArgs("Polo").build()).toBlocking().single().numberOfRowsUpdated());
        // Of Golf 9, Polo 7, A4 25 and Passat 14, only A4 is above 20, so exactly one row is
        // deleted.
        assertEquals(1, cr.deleteWithQuery(DeleteQuery.builder().uri(CARS).where("price > ?").whereArgs(20).build(), BY_QUERY)
                .toBlocking().single().numberOfRowsDeleted());

        // The query sets no sort order; the expected list is the three remaining rows in the order
        // they were inserted.
        assertEquals(Arrays.asList("Golf:9", "Polo:7", "Passat:14"),
                cr.getList(String.class, Query.builder().uri(CARS).build(), ROW).toBlocking().single());
        // Only Polo, at 7, is under 8, so the single-object read has exactly one matching row.
        assertEquals("Polo:7", cr.getObject(String.class,
                Query.builder().uri(CARS).where("price < ?").whereArgs(8).build(), ROW).toBlocking().single());
    }

    /**
     * Fills only name and price and leaves _id unset, so SQLite assigns the next row id.
     */
    private static ContentValues car(String name, int price) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("price", price);
        return values;
    }
}
