/*
 * A put resolver that always inserts. Every ContentValues it receives goes to the Uri of the
 * InsertQuery fixed at construction, and the returned PutResult pairs the insert's result with
 * that Uri. DefaultRxContentResolver creates a new one for each insert call.
 */
package com.dortefen.rx.database.contentresolver.operations.put;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.contentresolver.StorIOContentResolver;
import com.pushtorefresh.storio.contentresolver.operations.put.PutResolver;
import com.pushtorefresh.storio.contentresolver.operations.put.PutResult;
import com.pushtorefresh.storio.contentresolver.queries.InsertQuery;

public class DefaultInsertContentValuesResolver extends PutResolver<ContentValues> {

    private InsertQuery insertQuery;

    public DefaultInsertContentValuesResolver(InsertQuery insertQuery) {
        this.insertQuery = insertQuery;
    }

    @NonNull
    @Override
    public PutResult performPut(StorIOContentResolver storIOContentResolver, ContentValues contentValues) {
        // Reports insertQuery's Uri as the affected Uri for every value set written.
        return PutResult.newInsertResult(storIOContentResolver.internal().insert(insertQuery, contentValues), insertQuery.uri());
    }
}
