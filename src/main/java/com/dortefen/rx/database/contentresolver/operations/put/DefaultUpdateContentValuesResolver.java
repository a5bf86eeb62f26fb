/*
 * A put resolver that always updates. Each ContentValues is written to whatever rows the
 * UpdateQuery fixed at construction matches, and no insert is made when nothing matches. The
 * PutResult pairs the update's returned count with that query's Uri.
 */
package com.dortefen.rx.database.contentresolver.operations.put;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio.contentresolver.StorIOContentResolver;
import com.pushtorefresh.storio.contentresolver.operations.put.PutResolver;
import com.pushtorefresh.storio.contentresolver.operations.put.PutResult;
import com.pushtorefresh.storio.contentresolver.queries.UpdateQuery;

public class DefaultUpdateContentValuesResolver extends PutResolver<ContentValues> {

    private UpdateQuery updateQuery;

    public DefaultUpdateContentValuesResolver(UpdateQuery updateQuery) {
        this.updateQuery = updateQuery;
    }

    @NonNull
    @Override
    public PutResult performPut(StorIOContentResolver storIOContentResolver, ContentValues contentValues) {
        // With a where clause matching no rows, this still yields an update result, carrying the
        // count internal.update reports.
        return PutResult.newUpdateResult(storIOContentResolver.internal().update(updateQuery, contentValues), updateQuery.uri());
    }
}
