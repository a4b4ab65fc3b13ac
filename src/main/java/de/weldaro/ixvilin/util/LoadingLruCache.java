/*
 * A size-bounded map that loads missing values on get through a ValueLoader, in access order, and
 * evicts the least recently accessed entry once size exceeds capacity.
 */
package de.weldaro.ixvilin.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoadingLruCache<K, V> extends LinkedHashMap<K, V> {

    private final ValueLoader<K, V> loader;

    private final int capacity;

    public LoadingLruCache(ValueLoader<K, V> loader, int maxSize) {
        super(maxSize, 0.75f, true);
        this.capacity = maxSize;
        this.loader = loader;
    }

    @Override
    public V get(Object k) {
        synchronized (this) {
            // Presence, not value, decides whether to load, so a stored null comes back without
            // reloading. Example with capacity 2: get a, b, a, c evicts b.
            if (!super.containsKey(k)) {
                K key = (K) k;
                V value = loader.apply(key);
                super.put(key, value);
                return value;
            }
            return super.get(k);
        }
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > capacity;
    }

    public interface ValueLoader<T, R> {
        R apply(T key);
    }

}
