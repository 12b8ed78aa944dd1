/*
 * Stand-in for the native-library loader that MMKV's package needs. MMKV itself is replaced by the
 * stand-in in stubs/java/com/tencent/mmkv, which has no native part, so a load only records the name.
 */
package loader;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LibraryLoader {
    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();

    private LibraryLoader() {
    }

    public static void load(Context context, String libName) {
        LOADED.add(libName);
    }

    public static boolean isLoaded(String libName) {
        return LOADED.contains(libName);
    }
}
