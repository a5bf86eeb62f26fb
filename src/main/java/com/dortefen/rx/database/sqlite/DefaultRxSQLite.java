/*
 * Keeps several SQLite databases under caller-chosen names, each reached through its own
 * StorIOSQLite, and exposes their queries, writes and deletes as RxJava Observables. builder()
 * returns a Builder, and each addDbMapping call wraps one SQLiteOpenHelper and its class mappings
 * in a new StorIOSQLite stored under the given name. build() hands the collected map to the
 * private constructor. Every operation takes the database name first and looks it up. When the
 * name is unknown, the operation returns an Observable that fails; otherwise it assembles the
 * StorIO chain, calls prepare() and returns asRxObservable(). Writes of bare ContentValues go
 * through this package's insert and update resolvers, built fresh on each call.
 */
package com.dortefen.rx.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.impl.DefaultStorIOSQLite;
import com.pushtorefresh.storio.sqlite.operations.delete.DeleteResolver;
import com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult;
import com.pushtorefresh.storio.sqlite.operations.delete.DeleteResults;
import com.pushtorefresh.storio.sqlite.operations.get.GetResolver;
import com.pushtorefresh.storio.sqlite.operations.put.PutResolver;
import com.pushtorefresh.storio.sqlite.operations.put.PutResult;
import com.pushtorefresh.storio.sqlite.operations.put.PutResults;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;
import com.dortefen.rx.database.sqlite.operations.put.DefaultSQLiteInsertResolver;
import com.dortefen.rx.database.sqlite.operations.put.DefaultSQLiteUpdateResolver;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class DefaultRxSQLite {

    /**
     * Map from name to database, shared with the Builder that made it. Lookups use String
     * equality, so a name must match the one given to addDbMapping exactly.
     */
    private HashMap<String, StorIOSQLite> mSQLiteMapping;

    private DefaultRxSQLite(HashMap<String, StorIOSQLite> mSQLiteMapping) {
        this.mSQLiteMapping = mSQLiteMapping;
    }

    /**
     * The way to get a Builder from outside this package, since the Builder's constructor is
     * package-private.
     */
    public static Builder builder(){
        return new Builder();
    }

    /**
     * Runs a raw SQL statement on the named database. An unknown name is not thrown here; instead
     * the returned Observable delivers the Exception to onError, so a caller only sees it after
     * subscribing. Every method below opens with the same lookup and failure path.
     */
    public Observable<Object> executeSQL(String name, RawQuery rawQuery){
        StorIOSQLite storIOSQLite = mSQLiteMapping.get(name);
        if (storIOSQLite == null){
            return Observable.error(new Exception("can't find mapping for this database"));
        }
        return storIOSQLite.executeSQL()
                .withQuery(rawQuery)
                .prepare()
                .asRxObservable();
    }

    /**
     * Structured Query form. getObjectWithRawQuery differs only in taking a RawQuery.
     */
    public <T> Observable<T> getObject(String name, Class<T> clazz, Query query, GetResolver<T> resolver){
        StorIOSQLite storIOSQLite = mSQLiteMapping.get(name);
        if (storIOSQLite == null){
            return Observable.error(new Exception("can't find mapping for this database"));
        }
        return storIOSQLite.get()
                .object(clazz)
                .withQuery(query)
                .withGetResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * Same as getObject, but the row comes from a RawQuery instead of a structured Query.
     */
    public <T> Observable<T> getObjectWithRawQuery(String name, Class<T> clazz, RawQuery query, GetResolver<T> resolver){
        StorIOSQLite storIOSQLite = mSQLiteMapping.get(name);
        if (storIOSQLite == null){
            return Observable.error(new Exception("can't find mapping for this database"));
        }
        return storIOSQLite.get()
                .object(clazz)
                .withQuery(query)
                .withGetResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * Applies the resolver to every row the query returns and emits the results as a List.
     */
    public <T> Observable<List<T>> getList(String name, Class<T> clazz, Query query, GetResolver<T> resolver) {
        StorIOSQLite storIOSQLite = mSQLiteMapping.get(name);
        if (storIOSQLite == null){
            return Observable.error(new Exception("can't find mapping for this database"));
        }
        return storIOSQLite.get()
                .listOfObjects(clazz)
                .withQuery(query)
                .withGetResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * RawQuery variant of getList, with the same lookup and resolver handling.
     */
    public <T> Observable<List<T>> getListWithRawQuery(String name, Class<T> clazz, RawQuery query, GetResolver<T> resolver) {
        StorIOSQLite storIOSQLite = mSQLiteMapping.get(name);
        if (storIOSQLite == null){
            return Observable.error(new Exception("can't find mapping for this database"));
        }
        return storIOSQLite.get()
                .listOfObjects(clazz)
                .withQuery(query)
                .withGetResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * Emits the Cursor that the resolver produces for a structured query on the named database.
     */
    public Observable<Cursor> getCursor(String name, Query query, GetResolver<Cursor> resolver) {
        StorIOSQLite storIOSQLite = mSQLiteMapping.get(name);
        if (storIOSQLite == null){
            return Observable.error(new Exception("can't find mapping for this database"));
        }
        return storIOSQLite.get()
                .cursor()
                .withQuery(query)
                .withGetResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * RawQuery variant of getCursor.
     */
    public Observable<Cursor> getCursorWithRawQuery(String name, RawQuery query, GetResolver<Cursor> resolver) {
        StorIOSQLite storIOSQLite = mSQLiteMapping.get(name);
        if (storIOSQLite == null){
            return Observable.error(new Exception("can't find mapping for this database"));
        }
        return storIOSQLite.get()
                .cursor()
                .withQuery(query)
                .withGetResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * The given PutResolver decides how the object is written to the named database, and its
     * PutResult is emitted.
     */
    public <T> Observable<PutResult> putWithObject(String name, T object, PutResolver<T> resolver) {
        StorIOSQLite storIOSQLite = mSQLiteMapping.get(name);
        if (storIOSQLite == null){
            return Observable.error(new Exception("can't find mapping for this database"));
        }
        return storIOSQLite.put()
                .object(object)
                .withPutResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * Calls the resolver for each element and collects the results in a PutResults.
     */
    public <T> Observable<PutResults<T>> putWithListObject(String name, Collection<T> objects, PutResolver<T> resolver) {
        StorIOSQLite storIOSQLite = mSQLiteMapping.get(name);
        if (storIOSQLite == null){
            return Observable.error(new Exception("can't find mapping for this database"));
        }
        return storIOSQLite.put()
                .objects(objects)
                .withPutResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    public Observable<PutResult> insertWithValues(String name, ContentValues contentValues, InsertQuery query) {
        StorIOSQLite storIOSQLite = mSQLiteMapping.get(name);
        if (storIOSQLite == null){
            return Observable.error(new Exception("can't find mapping for this database"));
        }
        // The resolver is created only after the lookup succeeds, so an unknown name never
        // constructs one.
        DefaultSQLiteInsertResolver resolver = new DefaultSQLiteInsertResolver(query);
        return storIOSQLite.put()
                .contentValues(contentValues)
                .withPutResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * Every ContentValues in the iterable is written through one resolver bound to the same
     * InsertQuery.
     */
    public Observable<PutResults<ContentValues>> insertWithListValues(String name, Iterable<ContentValues> contentValuesList, InsertQuery query) {
        StorIOSQLite storIOSQLite = mSQLiteMapping.get(name);
        if (storIOSQLite == null){
            return Observable.error(new Exception("can't find mapping for this database"));
        }
        DefaultSQLiteInsertResolver resolver = new DefaultSQLiteInsertResolver(query);
        return storIOSQLite.put()
                .contentValues(contentValuesList)
                .withPutResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    public Observable<PutResult> updateWithValues(String name, ContentValues contentValues, UpdateQuery query) {
        StorIOSQLite storIOSQLite = mSQLiteMapping.get(name);
        if (storIOSQLite == null){
            return Observable.error(new Exception("can't find mapping for this database"));
        }
        // Built from the given UpdateQuery after the name lookup, in the same order as
        // insertWithValues.
        DefaultSQLiteUpdateResolver resolver = new DefaultSQLiteUpdateResolver(query);
        return storIOSQLite.put()
                .contentValues(contentValues)
                .withPutResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * All items share one UpdateQuery, so each ContentValues is applied to the same rows that the
     * query selects.
     */
    public Observable<PutResults<ContentValues>> updateWithListValues(String name, Iterable<ContentValues> contentValuesList, UpdateQuery query) {
        StorIOSQLite storIOSQLite = mSQLiteMapping.get(name);
        if (storIOSQLite == null){
            return Observable.error(new Exception("can't find mapping for this database"));
        }
        DefaultSQLiteUpdateResolver resolver = new DefaultSQLiteUpdateResolver(query);
        return storIOSQLite.put()
                .contentValues(contentValuesList)
                .withPutResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * Deletes one object from the named database; the DeleteResolver determines what is removed.
     */
    public <T> Observable<DeleteResult> deleteWithObject(String name, T object, DeleteResolver<T> resolver) {
        StorIOSQLite storIOSQLite = mSQLiteMapping.get(name);
        if (storIOSQLite == null){
            return Observable.error(new Exception("can't find mapping for this database"));
        }
        return storIOSQLite.delete()
                .object(object)
                .withDeleteResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * Collection form of deleteWithObject, emitting one result per element inside a DeleteResults.
     */
    public <T> Observable<DeleteResults<T>> deleteWithListObject(String name, Collection<T> objects, DeleteResolver<T> resolver) {
        StorIOSQLite storIOSQLite = mSQLiteMapping.get(name);
        if (storIOSQLite == null){
            return Observable.error(new Exception("can't find mapping for this database"));
        }
        return storIOSQLite.delete()
                .objects(objects)
                .withDeleteResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * Deletes by the query itself; the resolver receives the DeleteQuery as its object.
     */
    public Observable<DeleteResult> deleteWithQuery(String name, DeleteQuery deleteQuery, DeleteResolver<DeleteQuery> resolver) {
        StorIOSQLite storIOSQLite = mSQLiteMapping.get(name);
        if (storIOSQLite == null){
            return Observable.error(new Exception("can't find mapping for this database"));
        }
        return storIOSQLite.delete()
                .byQuery(deleteQuery)
                .withDeleteResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * Collects named databases before the wrapper is built; instances come from
     * DefaultRxSQLite.builder().
     */
    public static class Builder{
        /**
         * Created on the first addDbMapping call. build() passes this same map rather than a copy,
         * so mappings added to the builder after build() also appear in the built instance.
         */
        private HashMap<String, StorIOSQLite> mapping;

        Builder(){

        }

        /**
         * Checks for a duplicate name before building anything. For example, adding "main" twice
         * throws a RuntimeException on the second call and leaves the first mapping in place.
         */
        public Builder addDbMapping(String name, SQLiteOpenHelper helper, HashMap<Class, SQLiteTypeMapping> map){
            if (mapping == null){
                mapping = new HashMap<>();
            }
            if (mapping.containsKey(name)){
                throw new RuntimeException("duplicate database name");
            }
            // StorIO's builder takes the SQLiteOpenHelper first, and only the CompleteBuilder it
            // returns accepts type mappings.
            DefaultStorIOSQLite.CompleteBuilder builder = DefaultStorIOSQLite.builder().sqliteOpenHelper(helper);
            for (Map.Entry<Class, SQLiteTypeMapping> entry : map.entrySet()) {
                builder.addTypeMapping(entry.getKey(), entry.getValue());
            }
            // The database is stored under its name only after every type mapping has been
            // registered on its builder.
            mapping.put(name, builder.build());
            return this;
        }

        public DefaultRxSQLite build(){
            return new DefaultRxSQLite(mapping);
        }
    }

}
