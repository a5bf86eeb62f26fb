// Stand-in for StorIO content-resolver 1.x (com.pushtorefresh.storio:content-resolver), which no registry serves:
// the uri to insert into.
package com.pushtorefresh.storio.contentresolver.queries;

import android.net.Uri;

public final class InsertQuery {
    private final Uri uri;

    private InsertQuery(Uri uri) {
        this.uri = uri;
    }

    public Uri uri() {
        return uri;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Uri uri;

        public Builder uri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public InsertQuery build() {
            return new InsertQuery(uri);
        }
    }
}
