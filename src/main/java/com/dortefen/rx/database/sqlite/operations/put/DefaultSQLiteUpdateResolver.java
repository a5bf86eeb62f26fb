/*
 * Updates rows from raw ContentValues using an UpdateQuery fixed at construction. Each put applies
 * the same table and where clause and reports that table in its PutResult.
 */
package com.dortefen.rx.database.sqlite.operations.put;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.operations.put.PutResolver;
import com.pushtorefresh.storio.sqlite.operations.put.PutResult;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class DefaultSQLiteUpdateResolver extends PutResolver<ContentValues> {

    /**
     * Gives the table, selection and arguments for every update made by this instance.
     */
    private UpdateQuery updateQuery;

    public DefaultSQLiteUpdateResolver(UpdateQuery updateQuery) {
        this.updateQuery = updateQuery;
    }

    @NonNull
    @Override
    public PutResult performPut(StorIOSQLite storIOSQLite, ContentValues object) {
        // newUpdateResult receives the count of rows that internal().update changed, so zero means
        // no row matched the query.
        return PutResult.newUpdateResult(
                storIOSQLite.internal().update(updateQuery, object),
                updateQuery.table()
        );
    }
}
