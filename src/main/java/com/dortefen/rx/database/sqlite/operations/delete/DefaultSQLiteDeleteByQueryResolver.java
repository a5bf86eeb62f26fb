/*
 * Runs a StorIO SQLite DeleteQuery through the low-level internal API. It wraps the number of
 * deleted rows, together with the query's table name, in a DeleteResult.
 */
package com.dortefen.rx.database.sqlite.operations.delete;

import android.support.annotation.NonNull;

import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.operations.delete.DeleteResolver;
import com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;

public class DefaultSQLiteDeleteByQueryResolver extends DeleteResolver<DeleteQuery> {
  @NonNull
  @Override
  public DeleteResult performDelete(StorIOSQLite storIOSQLite, DeleteQuery deleteQuery) {
    // The row count comes from internal().delete, and the table reported as affected is always the
    // one named in the query.
    return DeleteResult.newInstance(
            storIOSQLite.internal().delete(deleteQuery),
            deleteQuery.table()
    );
  }
}
