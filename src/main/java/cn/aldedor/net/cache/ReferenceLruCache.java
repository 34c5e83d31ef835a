/*
 * Holds each value twice: strongly in an access-ordered LruMap capped at the constructor size (at
 * most 10), and weakly in weakMap through WeakEntry references registered with queue. A value
 * evicted from the LRU can still be returned by get until the garbage collector clears it.
 * purgeQueue runs at the start of put and get and drops cleared references from weakMap. clear
 * reports every strongly held value, and every weak value still reachable, to the listener before
 * emptying both maps. The Externalizable methods read and write nothing.
 */
package cn.aldedor.net.cache;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * remove an least-recently-used entry when the specific size or garbage
 * collecture.
 * 
 * @ThreadSafe
 */

public class ReferenceLruCache<K, V> implements Externalizable {

    private final HashMap<K, WeakEntry<K, V>> weakMap = new HashMap<K, WeakEntry<K, V>>();
    private final HashMap<K, V> lruMap;
    private RemovalListener<K, V> listener;

    private ReferenceQueue<V> queue = new ReferenceQueue<V>();

    /**
     * @param size the maxium of the strongly held entries, at most 10
     */
    public ReferenceLruCache(int size) {
        // A size of 25 becomes 10 and 3 stays 3; 0 or less makes every put evict at once, leaving
        // values held only weakly.
        int maxSize = size <= 10 ? size : 10;
        lruMap = new LruMap<K, V>(this, 16, 0.75f, true, maxSize);
    }

    public void setListener(RemovalListener<K, V> l) {
        listener = l;
    }

    private void notifyRemoved(K old, V removed) {
        if (null != listener && null != removed) {
            listener.onEntryRemoved(old, removed);
        }
    }

    private void purgeQueue() {
        WeakEntry<K, V> weak = (WeakEntry<K, V>) queue.poll();
        while (null != weak) {
            // The identity check keeps a stale queued reference from removing a newer WeakEntry
            // stored under the same key.
            if (weakMap.get(weak.key) == weak) {
                weakMap.remove(weak.key);
            }
            notifyRemoved(weak.key, weak.get());
            weak = (WeakEntry<K, V>) queue.poll();
        }
    }

    public synchronized V put(K key, V value) {
        purgeQueue();
        // add to tail of the LRU map
        lruMap.put(key, value);
        WeakEntry<K, V> old = weakMap.put(key, new WeakEntry<K, V>(key, value, queue));
        // The previous value comes from its weak reference, so it is null if that value was
        // already collected.
        return old == null ? null : old.get();
    }

    public synchronized V get(K key) {
        purgeQueue();
        // Because the LruMap is access-ordered, a hit here also marks the entry most recently
        // used.
        V result = lruMap.get(key);
        // adjust the element arrangement in LRU map
        if (null == result) {
            // get from the weak reference
            WeakEntry<K, V> weak = weakMap.get(key);
            // A value found only through its weak reference is returned but not put back into the
            // LRU map.
            result = weak == null ? null : weak.get();
        }

        return result;
    }

    public synchronized void clear() {
        // notify the listener of every strongly held entry
        Set<Entry<K, V>> strongSet = lruMap.entrySet();
        if (lruMap.size() > 0) {
            Iterator<Entry<K, V>> iter = strongSet.iterator();
            while (iter.hasNext()) {
                Entry<K, V> entry = iter.next();
                notifyRemoved(entry.getKey(), entry.getValue());
                // Strong keys leave weakMap here so the loop below does not report them a second
                // time.
                weakMap.remove(entry.getKey());
            }
        }

        lruMap.clear();
        // clear the weak reference after the listener notify its subscriber
        Set<Entry<K, WeakEntry<K, V>>> ref = weakMap.entrySet();

        if (weakMap.size() > 0) {
            Iterator<Entry<K, WeakEntry<K, V>>> iter = ref.iterator();
            while (iter.hasNext()) {
                Entry<K, WeakEntry<K, V>> entry = iter.next();
                WeakEntry<K, V> weak = entry.getValue();
                if (null != weak) {
                    notifyRemoved(weak.key, weak.get());
                }
            }
        }

        weakMap.clear();
        // A fresh queue stops references from the discarded entries from reaching later purgeQueue
        // calls.
        queue = new ReferenceQueue<V>();
    }

    /**
     * Carries its key so purgeQueue can find the map entry after the referent has been cleared.
     */
    private static class WeakEntry<K, V> extends WeakReference<V> {

        K key;

        public WeakEntry(K key, V value, ReferenceQueue<V> queue) {
            super(value, queue);
            this.key = key;
        }

    }

    public interface RemovalListener<K, V> {
        public void onEntryRemoved(K key, V value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {

    }
}
