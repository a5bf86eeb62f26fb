/*
 * Inserts raw ContentValues into SQLite using an InsertQuery fixed at construction, so one
 * resolver instance always writes to the same table and reports that table in its PutResult.
 */
package com.dortefen.rx.database.sqlite.operations.put;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.operations.put.PutResolver;
import com.pushtorefresh.storio.sqlite.operations.put.PutResult;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;

public class DefaultSQLiteInsertResolver extends PutResolver<ContentValues> {

    /**
     * Supplies both the insert target and the table name in the result. Every put on this instance
     * reuses it.
     */
    private InsertQuery insertQuery;

    public DefaultSQLiteInsertResolver(InsertQuery insertQuery) {
        this.insertQuery = insertQuery;
    }

    @NonNull
    @Override
    public PutResult performPut(StorIOSQLite storIOSQLite, ContentValues object) {
        // Wraps the row id returned by internal().insert as an insert result for the query's
        // table.
        return PutResult.newInsertResult(
                storIOSQLite.internal().insert(insertQuery, object),
                insertQuery.table()
        );
    }
}
