// Stand-in for StorIO content-resolver 1.x (com.pushtorefresh.storio:content-resolver), which no registry serves:
// the outcome of one delete (the affected uri is not kept).
package com.pushtorefresh.storio.contentresolver.operations.delete;

import android.net.Uri;

public final class DeleteResult {
    private final int numberOfRowsDeleted;

    private DeleteResult(int numberOfRowsDeleted) {
        this.numberOfRowsDeleted = numberOfRowsDeleted;
    }

    public static DeleteResult newInstance(int numberOfRowsDeleted, Uri affectedUri) {
        return new DeleteResult(numberOfRowsDeleted);
    }

    public int numberOfRowsDeleted() {
        return numberOfRowsDeleted;
    }
}
