package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps insertion order, so a put that exceeds capacity drops the first-inserted entry.
 */
public class LruMap<K,V> extends LinkedHashMap<K,V> {
    private final int capacity;

    public LruMap(int capacity) {
        super();
        this.capacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > capacity;
    }
}
