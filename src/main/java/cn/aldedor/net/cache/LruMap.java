/*
 * An access-ordered LinkedHashMap that holds at most maxSize entries: after a put pushes the size
 * past maxSize, the least recently accessed entry is dropped. The owner reference is stored but
 * not read here.
 */
package cn.aldedor.net.cache;

import java.util.LinkedHashMap;
import java.util.Map;

class LruMap<K, V> extends LinkedHashMap<K, V> {
    final ReferenceLruCache<K, V> owner;
    final int maxSize;

    LruMap(ReferenceLruCache<K, V> owner, int capacity, float load, boolean accessOrder, int size) {
        super(capacity, load, accessOrder);
        this.owner = owner;
        this.maxSize = size;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }

}
