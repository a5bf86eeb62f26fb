// Stand-in for StorIO content-resolver 1.x (com.pushtorefresh.storio:content-resolver), which no registry serves:
// get/put/delete builders whose prepare().asRxObservable() (RxJava 1) runs the resolver on subscribe, emits
// its result once and completes (no re-emission on provider changes); internal() reaches the ContentResolver.
package com.pushtorefresh.storio.contentresolver;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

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

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

public abstract class StorIOContentResolver {

    public abstract Internal internal();

    public GetBuilder get() {
        return new GetBuilder(this);
    }

    public PutBuilder put() {
        return new PutBuilder(this);
    }

    public DeleteBuilder delete() {
        return new DeleteBuilder(this);
    }

    public abstract static class Internal {
        public abstract Cursor query(Query query);

        public abstract Uri insert(InsertQuery query, ContentValues values);

        public abstract int update(UpdateQuery query, ContentValues values);

        public abstract int delete(DeleteQuery query);
    }

    public static final class Prepared<R> {
        private final Callable<R> work;

        Prepared(Callable<R> work) {
            this.work = work;
        }

        public Observable<R> asRxObservable() {
            // A failure in the work reaches onError as thrown, whereas the library wraps it in a
            // StorIOException.
            return Observable.fromCallable(work);
        }
    }

    private enum Shape { OBJECT, LIST, CURSOR }

    public static final class GetBuilder {
        private final StorIOContentResolver storIO;

        GetBuilder(StorIOContentResolver storIO) {
            this.storIO = storIO;
        }

        public <T> GetStep<T, T> object(Class<T> type) {
            return new GetStep<>(storIO, Shape.OBJECT);
        }

        public <T> GetStep<T, List<T>> listOfObjects(Class<T> type) {
            return new GetStep<>(storIO, Shape.LIST);
        }

        /**
         * Running this needs withGetResolver, or it throws a NullPointerException; the library
         * falls back to a standard resolver that queries through internal().
         */
        public GetStep<Cursor, Cursor> cursor() {
            return new GetStep<>(storIO, Shape.CURSOR);
        }
    }

    public static final class GetStep<T, R> {
        private final StorIOContentResolver storIO;
        private final Shape shape;
        private Query query;
        private GetResolver<T> resolver;

        GetStep(StorIOContentResolver storIO, Shape shape) {
            this.storIO = storIO;
            this.shape = shape;
        }

        public GetStep<T, R> withQuery(Query query) {
            this.query = query;
            return this;
        }

        public GetStep<T, R> withGetResolver(GetResolver<T> resolver) {
            this.resolver = resolver;
            return this;
        }

        // OBJECT: the first row mapped, or null; LIST: every row mapped; CURSOR: the open cursor.
        @SuppressWarnings("unchecked")
        public Prepared<R> prepare() {
            return new Prepared<>(() -> {
                Cursor cursor = resolver.performGet(storIO, query);
                if (shape == Shape.CURSOR) {
                    return (R) cursor;
                }
                try {
                    if (shape == Shape.OBJECT) {
                        return (R) (cursor.moveToFirst() ? resolver.mapFromCursor(cursor) : null);
                    }
                    List<T> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(resolver.mapFromCursor(cursor));
                    }
                    return (R) list;
                } finally {
                    cursor.close();
                }
            });
        }
    }

    public static final class PutBuilder {
        private final StorIOContentResolver storIO;

        PutBuilder(StorIOContentResolver storIO) {
            this.storIO = storIO;
        }

        public <T> PutStep<T, PutResult> object(T object) {
            return new PutStep<>(storIO, Collections.singletonList(object), false);
        }

        public <T> PutStep<T, PutResults<T>> objects(Collection<T> objects) {
            return new PutStep<>(storIO, objects, true);
        }

        public PutStep<ContentValues, PutResult> contentValues(ContentValues values) {
            return new PutStep<>(storIO, Collections.singletonList(values), false);
        }

        public PutStep<ContentValues, PutResults<ContentValues>> contentValues(Iterable<ContentValues> values) {
            return new PutStep<>(storIO, values, true);
        }
    }

    public static final class PutStep<T, R> {
        private final StorIOContentResolver storIO;
        private final Iterable<T> items;
        private final boolean many;
        private PutResolver<T> resolver;

        PutStep(StorIOContentResolver storIO, Iterable<T> items, boolean many) {
            this.storIO = storIO;
            this.items = items;
            this.many = many;
        }

        public PutStep<T, R> withPutResolver(PutResolver<T> resolver) {
            this.resolver = resolver;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Prepared<R> prepare() {
            return new Prepared<>(() -> {
                Map<T, PutResult> results = new LinkedHashMap<>();
                for (T item : items) {
                    PutResult result = resolver.performPut(storIO, item);
                    if (!many) {
                        return (R) result;
                    }
                    results.put(item, result);
                }
                return (R) PutResults.newInstance(results);
            });
        }
    }

    public static final class DeleteBuilder {
        private final StorIOContentResolver storIO;

        DeleteBuilder(StorIOContentResolver storIO) {
            this.storIO = storIO;
        }

        public <T> DeleteStep<T, DeleteResult> object(T object) {
            return new DeleteStep<>(storIO, Collections.singletonList(object), false);
        }

        public <T> DeleteStep<T, DeleteResults<T>> objects(Collection<T> objects) {
            return new DeleteStep<>(storIO, objects, true);
        }

        /**
         * This still needs withDeleteResolver, or it throws a NullPointerException on run; the
         * library's query delete has a built-in resolver that calls internal().delete.
         */
        public DeleteStep<DeleteQuery, DeleteResult> byQuery(DeleteQuery query) {
            return new DeleteStep<>(storIO, Collections.singletonList(query), false);
        }
    }

    public static final class DeleteStep<T, R> {
        private final StorIOContentResolver storIO;
        private final Iterable<T> items;
        private final boolean many;
        private DeleteResolver<T> resolver;

        DeleteStep(StorIOContentResolver storIO, Iterable<T> items, boolean many) {
            this.storIO = storIO;
            this.items = items;
            this.many = many;
        }

        public DeleteStep<T, R> withDeleteResolver(DeleteResolver<T> resolver) {
            this.resolver = resolver;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Prepared<R> prepare() {
            return new Prepared<>(() -> {
                Map<T, DeleteResult> results = new LinkedHashMap<>();
                for (T item : items) {
                    DeleteResult result = resolver.performDelete(storIO, item);
                    if (!many) {
                        return (R) result;
                    }
                    results.put(item, result);
                }
                return (R) DeleteResults.newInstance(results);
            });
        }
    }
}
