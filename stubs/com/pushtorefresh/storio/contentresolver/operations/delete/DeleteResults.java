// Stand-in for StorIO content-resolver 1.x (com.pushtorefresh.storio:content-resolver), which no registry serves:
// the outcome of a delete of several objects, one DeleteResult per object.
package com.pushtorefresh.storio.contentresolver.operations.delete;

import java.util.Collections;
import java.util.Map;

public final class DeleteResults<T> {
    private final Map<T, DeleteResult> results;

    private DeleteResults(Map<T, DeleteResult> results) {
        this.results = Collections.unmodifiableMap(results);
    }

    public static <T> DeleteResults<T> newInstance(Map<T, DeleteResult> results) {
        return new DeleteResults<>(results);
    }

    public Map<T, DeleteResult> results() {
        return results;
    }
}
