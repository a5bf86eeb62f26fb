/*
 * Wraps one StorIOContentResolver so callers can read, write and delete content-provider data as
 * RxJava Observables. A caller first fills a Builder with the Android ContentResolver and
 * class-to-mapping entries. build() hands these to StorIO's own builder and passes the result to
 * the private constructor, so the Builder is the only way to get an instance. Each public
 * operation assembles a StorIO get, put or delete chain on that shared instance, calls prepare()
 * and returns asRxObservable(). The ContentValues insert and update methods plug in this package's
 * own resolvers, built fresh on each call from the query given.
 */
package com.dortefen.rx.database.contentresolver;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.pushtorefresh.storio.contentresolver.ContentResolverTypeMapping;
import com.pushtorefresh.storio.contentresolver.StorIOContentResolver;
import com.pushtorefresh.storio.contentresolver.impl.DefaultStorIOContentResolver;
import com.pushtorefresh.storio.contentresolver.operations.delete.DeleteResolver;
import com.pushtorefresh.storio.contentresolver.operations.delete.DeleteResult;
import com.pushtorefresh.storio.contentresolver.operations.delete.DeleteResults;
import com.pushtorefresh.storio.contentresolver.operations.get.GetResolver;
import com.pushtorefresh.storio.contentresolver.operations.put.PutResolver;
import com.pushtorefresh.storio.contentresolver.operations.put.PutResult;
import com.pushtorefresh.storio.contentresolver.operations.put.PutResults;
import com.pushtorefresh.storio.contentresolver.queries.DeleteQuery;
import com.pushtorefresh.storio.contentresolver.queries.InsertQuery;
import com.pushtorefresh.storio.contentresolver.queries.Query;
import com.pushtorefresh.storio.contentresolver.queries.UpdateQuery;
import com.dortefen.rx.database.contentresolver.operations.put.DefaultInsertContentValuesResolver;
import com.dortefen.rx.database.contentresolver.operations.put.DefaultUpdateContentValuesResolver;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class DefaultRxContentResolver {

    /**
     * Set once by the constructor and used by every operation, so all of them share the
     * ContentResolver and the type mappings registered at build time.
     */
    private StorIOContentResolver mStorIOContentResolver;

    private DefaultRxContentResolver(StorIOContentResolver contentResolver) {
        mStorIOContentResolver = contentResolver;
    }

    /**
     * Returns the wrapped StorIO instance itself. Work done through it skips these helpers but
     * acts on the same ContentResolver and mappings.
     */
    @Deprecated
    public StorIOContentResolver getContentResolverImpl() {
        return mStorIOContentResolver;
    }

    /**
     * Emits the single object the query yields, converted to T by the GetResolver passed in;
     * getList and getCursor follow the same pattern.
     */
    public <T> Observable<T> getObject(Class<T> clazz, Query query, GetResolver<T> resolver) {
        return mStorIOContentResolver.get()
                .object(clazz)
                .withQuery(query)
                .withGetResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * Like getObject, but the resolver is applied to each row the query returns, giving a List of
     * T.
     */
    public <T> Observable<List<T>> getList(Class<T> clazz, Query query, GetResolver<T> resolver) {
        return mStorIOContentResolver.get()
                .listOfObjects(clazz)
                .withQuery(query)
                .withGetResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * Emits the Cursor that the given resolver produces for the query, with no conversion to a
     * model type.
     */
    public Observable<Cursor> getCursor(Query query, GetResolver<Cursor> resolver) {
        return mStorIOContentResolver.get()
                .cursor()
                .withQuery(query)
                .withGetResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * Writes one object with the given PutResolver, which decides how the write is done. The
     * PutResult it returns is what the Observable emits.
     */
    public <T> Observable<PutResult> putWithObject(T object, PutResolver<T> resolver) {
        return mStorIOContentResolver.put()
                .object(object)
                .withPutResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * Runs the resolver for each element of the collection and emits a PutResults that gathers the
     * per-element results.
     */
    public <T> Observable<PutResults<T>> putWithListObject(Collection<T> objects, PutResolver<T> resolver) {
        return mStorIOContentResolver.put()
                .objects(objects)
                .withPutResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * Wraps the InsertQuery in a new DefaultInsertContentValuesResolver, so the values always go
     * to that query's Uri as an insert and never as an update.
     */
    public Observable<PutResult> insertWithValues(ContentValues contentValues, InsertQuery query) {
        DefaultInsertContentValuesResolver resolver = new DefaultInsertContentValuesResolver(query);
        return mStorIOContentResolver.put()
                .contentValues(contentValues)
                .withPutResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * One resolver bound to one InsertQuery serves every item, so all ContentValues in the
     * iterable are inserted at the same Uri.
     */
    public Observable<PutResults<ContentValues>> insertWithListValues(Iterable<ContentValues> contentValuesList, InsertQuery query) {
        DefaultInsertContentValuesResolver resolver = new DefaultInsertContentValuesResolver(query);
        return mStorIOContentResolver.put()
                .contentValues(contentValuesList)
                .withPutResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * DefaultUpdateContentValuesResolver only updates the rows that the query's where clause
     * matches. When no row matches, nothing is inserted.
     */
    public Observable<PutResult> updateWithValues(ContentValues contentValues, UpdateQuery query) {
        DefaultUpdateContentValuesResolver resolver = new DefaultUpdateContentValuesResolver(query);
        return mStorIOContentResolver.put()
                .contentValues(contentValues)
                .withPutResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * All items reuse one UpdateQuery, so each ContentValues is written over the same set of
     * matched rows rather than to a row of its own.
     */
    public Observable<PutResults<ContentValues>> updateWithListValues(Iterable<ContentValues> contentValuesList, UpdateQuery query) {
        DefaultUpdateContentValuesResolver resolver = new DefaultUpdateContentValuesResolver(query);
        return mStorIOContentResolver.put()
                .contentValues(contentValuesList)
                .withPutResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * Deletes one object; the given DeleteResolver works out what to remove for it.
     */
    public <T> Observable<DeleteResult> deleteWithObject(T object, DeleteResolver<T> resolver) {
        return mStorIOContentResolver.delete()
                .object(object)
                .withDeleteResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * Collection form of deleteWithObject, emitting a DeleteResults with one result per element.
     */
    public <T> Observable<DeleteResults<T>> deleteWithListObject(Collection<T> objects, DeleteResolver<T> resolver) {
        return mStorIOContentResolver.delete()
                .objects(objects)
                .withDeleteResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * Deletes by the query itself; the resolver receives the DeleteQuery as the object it acts on.
     */
    public Observable<DeleteResult> deleteWithQuery(DeleteQuery deleteQuery, DeleteResolver<DeleteQuery> resolver) {
        return mStorIOContentResolver.delete()
                .byQuery(deleteQuery)
                .withDeleteResolver(resolver)
                .prepare()
                .asRxObservable();
    }

    /**
     * Collects the ContentResolver and type mappings before anything is built. Each call to
     * build() makes a separate StorIO instance from the entries present at that moment.
     */
    public static class Builder {
        private ContentResolver contentResolver;
        /**
         * Keyed by model class. Because addTypeMapping uses putAll, adding a class that is already
         * present replaces its earlier mapping.
         */
        private HashMap<Class, ContentResolverTypeMapping> map;

        public Builder(ContentResolver resolver) {
            this.contentResolver = resolver;
            this.map = new HashMap<>();
        }

        /**
         * Merges every entry of the given map into this builder and returns the builder for
         * chaining; the map passed in is only read, not kept.
         */
        public Builder addTypeMapping(HashMap<Class, ContentResolverTypeMapping> mapping) {
            map.putAll(mapping);
            return this;
        }

        public DefaultRxContentResolver build() {
            // StorIO's builder takes the ContentResolver first, and only the CompleteBuilder it
            // returns accepts type mappings.
            DefaultStorIOContentResolver.CompleteBuilder builder = DefaultStorIOContentResolver.builder().contentResolver(contentResolver);
            // Copies each collected mapping into StorIO's builder; with no mappings collected, the
            // instance is built without any.
            for (Map.Entry<Class, ContentResolverTypeMapping> entry : map.entrySet()) {
                builder.addTypeMapping(entry.getKey(), entry.getValue());
            }
            return new DefaultRxContentResolver(builder.build());
        }
    }
}
