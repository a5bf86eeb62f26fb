// Stand-in for StorIO content-resolver 1.x (com.pushtorefresh.storio:content-resolver), which no registry serves:
// how a query is run and a row mapped.
package com.pushtorefresh.storio.contentresolver.operations.get;

import android.database.Cursor;

import com.pushtorefresh.storio.contentresolver.StorIOContentResolver;
import com.pushtorefresh.storio.contentresolver.queries.Query;

public abstract class GetResolver<T> {
    public abstract T mapFromCursor(Cursor cursor);

    public abstract Cursor performGet(StorIOContentResolver storIOContentResolver, Query query);
}
