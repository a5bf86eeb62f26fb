// Stand-in for StorIO content-resolver 1.x (com.pushtorefresh.storio:content-resolver), which no registry serves:
// how one object is written.
package com.pushtorefresh.storio.contentresolver.operations.put;

import com.pushtorefresh.storio.contentresolver.StorIOContentResolver;

public abstract class PutResolver<T> {
    public abstract PutResult performPut(StorIOContentResolver storIOContentResolver, T object);
}
