// Stand-in for StorIO content-resolver 1.x (com.pushtorefresh.storio:content-resolver), which no registry serves:
// how one object is deleted.
package com.pushtorefresh.storio.contentresolver.operations.delete;

import com.pushtorefresh.storio.contentresolver.StorIOContentResolver;

public abstract class DeleteResolver<T> {
    public abstract DeleteResult performDelete(StorIOContentResolver storIOContentResolver, T object);
}
