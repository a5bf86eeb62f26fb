// Stand-in for StorIO content-resolver 1.x (com.pushtorefresh.storio:content-resolver), which no registry serves:
// the rows to delete: uri and selection.
package com.pushtorefresh.storio.contentresolver.queries;

import android.net.Uri;

import com.pushtorefresh.storio.internal.InternalQueries;

import java.util.Collections;
import java.util.List;

public final class DeleteQuery {
    private final Uri uri;
    private final String where;
    private final List<Object> whereArgs;

    private DeleteQuery(Builder builder) {
        uri = builder.uri;
        where = builder.where;
        whereArgs = builder.whereArgs;
    }

    public Uri uri() {
        return uri;
    }

    public String where() {
        return where;
    }

    public List<Object> whereArgs() {
        return whereArgs;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Uri uri;
        private String where;
        private List<Object> whereArgs = Collections.emptyList();

        public Builder uri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder where(String where) {
            this.where = where;
            return this;
        }

        public Builder whereArgs(Object... whereArgs) {
            this.whereArgs = InternalQueries.unmodifiableNonNullList(whereArgs);
            return this;
        }

        /**
         * Builds even when no uri was set or the uri is null, so uri() gives null; the StorIO
         * builder checks the uri and throws on null.
         */
        public DeleteQuery build() {
            return new DeleteQuery(this);
        }
    }
}
