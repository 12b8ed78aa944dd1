/*
 * Lazily created singleton holding two maps whose kinds depend on a mode chosen at construction;
 * mapFor picks between them by a flag.
 */
package cache;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.builders.MapBuilder;

public final class CacheRegistry {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile CacheRegistry instance;
    public Object value;
    public AbstractMap  entries;


    public final Map mapFor(boolean z) {
        // true returns value cast to Map and false returns entries; in mode 2 value is null, so
        // mapFor(true) yields null.
        return z ? (Map) this.value : this.entries;
    }

    public static CacheRegistry getInstance() {
        if (instance == null) {
            synchronized (CacheRegistry.class) {
                if (instance == null) {
                    // The singleton always uses mode 0, which takes the default branch.
                    instance = new CacheRegistry(0);
                }
            }
        }
        return instance;
    }
    // Mode 1 uses two hash maps, mode 2 only the entries map; any other mode pairs the built map with a concurrent map.
    public CacheRegistry(int i) {
        switch (i) {
            case 1:
                this.entries = new HashMap();
                this.value = new HashMap();
                break;
            case 2:
                this.entries = new HashMap();
                this.value = null;
                break;
            default:
                this.value = new MapBuilder<>().build();
                this.entries = new ConcurrentHashMap();
                break;
        }
    }



}
