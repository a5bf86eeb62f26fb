// Stand-in for StorIO content-resolver 1.x (com.pushtorefresh.storio:content-resolver), which no registry serves:
// the implementation over android.content.ContentResolver.
package com.pushtorefresh.storio.contentresolver.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.pushtorefresh.storio.contentresolver.ContentResolverTypeMapping;
import com.pushtorefresh.storio.contentresolver.StorIOContentResolver;
import com.pushtorefresh.storio.contentresolver.queries.DeleteQuery;
import com.pushtorefresh.storio.contentresolver.queries.InsertQuery;
import com.pushtorefresh.storio.contentresolver.queries.Query;
import com.pushtorefresh.storio.contentresolver.queries.UpdateQuery;

import static com.pushtorefresh.storio.internal.InternalQueries.nullableArrayOfStrings;

public class DefaultStorIOContentResolver extends StorIOContentResolver {

    private final Internal internal;

    private DefaultStorIOContentResolver(final ContentResolver resolver) {
        internal = new Internal() {
            @Override
            public Cursor query(Query query) {
                // A null projection and sort order give every column in provider order; the
                // library passes the query's columns and sortOrder.
                return resolver.query(query.uri(), null, query.where(), nullableArrayOfStrings(query.whereArgs()), null);
            }

            @Override
            public Uri insert(InsertQuery query, ContentValues values) {
                return resolver.insert(query.uri(), values);
            }

            @Override
            public int update(UpdateQuery query, ContentValues values) {
                return resolver.update(query.uri(), values, query.where(), nullableArrayOfStrings(query.whereArgs()));
            }

            @Override
            public int delete(DeleteQuery query) {
                return resolver.delete(query.uri(), query.where(), nullableArrayOfStrings(query.whereArgs()));
            }
        };
    }

    public static CompleteBuilder builder() {
        return new CompleteBuilder();
    }

    @Override
    public Internal internal() {
        return internal;
    }

    public static final class CompleteBuilder {
        private ContentResolver contentResolver;

        public CompleteBuilder contentResolver(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
            return this;
        }

        // Accepted and not consulted: every operation is given its resolver.
        public <T> CompleteBuilder addTypeMapping(Class<T> type, ContentResolverTypeMapping<T> mapping) {
            return this;
        }

        public DefaultStorIOContentResolver build() {
            // A null ContentResolver is accepted here and fails only on first use; the library
            // rejects null when it is given.
            return new DefaultStorIOContentResolver(contentResolver);
        }
    }
}
