// Stand-in for the wbvideo recorder SDK (com.wbvideo), which no registry serves: a read-only view of a list.
package com.wbvideo.core.other;

import java.util.List;

public class ReadOnlyList<T> {
    private final List<T> list;

    public ReadOnlyList(List<T> list) {
        this.list = list;
    }

    public int size() {
        return list.size();
    }

    /** Null past the end, as the SDK's list answers. */
    public T get(int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }
}
