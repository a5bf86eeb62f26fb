// Stand-in for StorIO content-resolver 1.x (com.pushtorefresh.storio:content-resolver), which no registry serves:
// the outcome of a put of several objects, one PutResult per object.
package com.pushtorefresh.storio.contentresolver.operations.put;

import java.util.Collections;
import java.util.Map;

public final class PutResults<T> {
    private final Map<T, PutResult> results;

    private PutResults(Map<T, PutResult> results) {
        this.results = Collections.unmodifiableMap(results);
    }

    public static <T> PutResults<T> newInstance(Map<T, PutResult> results) {
        return new PutResults<>(results);
    }

    public Map<T, PutResult> results() {
        return results;
    }
}
