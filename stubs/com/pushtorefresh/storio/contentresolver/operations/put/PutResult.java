// Stand-in for StorIO content-resolver 1.x (com.pushtorefresh.storio:content-resolver), which no registry serves:
// the outcome of one put: the inserted row's uri, or the number of rows updated (the affected uri is not kept).
package com.pushtorefresh.storio.contentresolver.operations.put;

import android.net.Uri;

public final class PutResult {
    private final Uri insertedUri;
    private final Integer numberOfRowsUpdated;

    private PutResult(Uri insertedUri, Integer numberOfRowsUpdated) {
        this.insertedUri = insertedUri;
        this.numberOfRowsUpdated = numberOfRowsUpdated;
    }

    public static PutResult newInsertResult(Uri insertedUri, Uri affectedUri) {
        return new PutResult(insertedUri, null);
    }

    public static PutResult newUpdateResult(int numberOfRowsUpdated, Uri affectedUri) {
        return new PutResult(null, numberOfRowsUpdated);
    }

    /** Null for an update. */
    public Uri insertedUri() {
        return insertedUri;
    }

    /** Null for an insert. */
    public Integer numberOfRowsUpdated() {
        return numberOfRowsUpdated;
    }
}
