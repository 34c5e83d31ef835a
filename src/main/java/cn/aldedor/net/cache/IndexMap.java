/*
 * An insertion-ordered map from a key's hash to its cache file name, capped at 200 entries. When a
 * put pushes it past 200, the file of the eldest entry under the owner's directory is removed
 * through FileCache.ensureAbsent.
 */
package cn.aldedor.net.cache;


import java.util.LinkedHashMap;
import java.util.Map;

class IndexMap extends LinkedHashMap<Integer, String> {
  
    private static final int MAX_SIZE = 200;

    final IndexedFileCache owner;

    IndexMap(IndexedFileCache owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Integer, String> entry) {
        boolean result = size() > MAX_SIZE;
        if (result && (null != entry)) {
            // remove the eldest entry
            cn.aldedor.util.FileCache instance = cn.aldedor.util.FileCache.getInstance();
            String old = entry.getValue();
            // An eldest entry with a null file name is kept, so the map can then grow beyond
            // MAX_SIZE.
            if (null == old) {
                result = false;
            } else {
                // remove the file
                instance.ensureAbsent(owner.directory + old);
                owner.index.remove(entry.getKey());
            }
        }

        return result;
    }

}
