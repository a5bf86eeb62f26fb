package car.wuba.com.analytics.analytics.model;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * A read-only map of one key and its value, the property pair of an event (the event constants are shared).
 */
public class SingleElementMap<K, V> extends AbstractMap<K, V> {

    private final Set<Map.Entry<K, V>> entries;

    public SingleElementMap(K key, V value) {
        // AbstractMap builds get, size and iteration on this set. The singleton set and the
        // immutable entry make put, remove and setValue throw.
        entries = Collections.<Map.Entry<K, V>>singleton(new SimpleImmutableEntry<>(key, value));
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return entries;
    }
}
