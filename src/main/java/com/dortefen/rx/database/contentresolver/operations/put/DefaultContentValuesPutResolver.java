/*
 * Chooses between insert and update for a single ContentValues by first querying the provider with
 * the update query's Uri, where clause and arguments. If no row matches, the values are inserted
 * at that Uri; if one or more rows match, the update query writes them to every matching row.
 */
package com.dortefen.rx.database.contentresolver.operations.put;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.contentresolver.StorIOContentResolver;
import com.pushtorefresh.storio.contentresolver.operations.put.PutResolver;
import com.pushtorefresh.storio.contentresolver.operations.put.PutResult;
import com.pushtorefresh.storio.contentresolver.queries.InsertQuery;
import com.pushtorefresh.storio.contentresolver.queries.Query;
import com.pushtorefresh.storio.contentresolver.queries.UpdateQuery;
import com.pushtorefresh.storio.internal.InternalQueries;

/**
 * Implementation of {@link PutResolver} for inserting {@link ContentValues} into a content provider.
 * Inserts new {@link ContentValues} or updates existing.
 */
public class DefaultContentValuesPutResolver extends PutResolver<ContentValues> {

    /**
     * Supplies the Uri and where clause for both the existence check and the update itself.
     */
    private UpdateQuery updateQuery;

    public DefaultContentValuesPutResolver(UpdateQuery updateQuery) {
        this.updateQuery = updateQuery;
    }

    /**
     * For example, if the where clause matches 3 rows, the result is an update result carrying the
     * row count that internal.update reports. If it matches none, the result is an insert result
     * with the Uri of the new row.
     */
    @NonNull
    @Override
    public PutResult performPut(StorIOContentResolver storIOContentResolver, ContentValues contentValues) {
        // if no row matches the update query, insert it
        Query query = Query.builder()
                .uri(updateQuery.uri())
                .where(InternalQueries.nullableString(updateQuery.where()))
                .whereArgs((Object[]) InternalQueries.nullableArrayOfStrings(updateQuery.whereArgs()))
                .build();
        // The check, the insert and the update all go through the same Internal handle of the
        // StorIOContentResolver passed in.
        StorIOContentResolver.Internal internal = storIOContentResolver.internal();
        Cursor count = internal.query(query);
        // The finally block closes the check Cursor on both branches, and also when the insert or
        // update throws.
        try {
            if (count.getCount() == 0) {
                // The insert carries only the update query's Uri; the where clause plays no part
                // in it.
                InsertQuery insertQuery = InsertQuery.builder().uri(updateQuery.uri()).build();
                return PutResult.newInsertResult(internal.insert(insertQuery, contentValues), insertQuery.uri());
            } else {
                return PutResult.newUpdateResult(internal.update(updateQuery, contentValues), updateQuery.uri());
            }
        } finally {
            count.close();
        }
    }
}
