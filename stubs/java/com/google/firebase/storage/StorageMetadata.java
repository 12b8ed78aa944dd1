// Stand-in for Firebase Storage's object metadata (app/storage2/UserMetadataConfigurator.kt,
// app/dialog/MainViewModel.kt): the custom key/value pairs and the update time of a stored object.
package com.google.firebase.storage;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Carries only custom keys and an update time; the real StorageMetadata also reports size, content
 * type, name and more.
 */
public class StorageMetadata {
    final Map<String, String> customMetadata;
    long updatedTimeMillis;

    public StorageMetadata() {
        this(new LinkedHashMap<>(), 0L);
    }

    StorageMetadata(Map<String, String> customMetadata, long updatedTimeMillis) {
        this.customMetadata = customMetadata;
        this.updatedTimeMillis = updatedTimeMillis;
    }

    public String getCustomMetadata(String key) {
        return customMetadata.get(key);
    }

    public Set<String> getCustomMetadataKeys() {
        return Collections.unmodifiableSet(customMetadata.keySet());
    }

    public long getUpdatedTimeMillis() {
        return updatedTimeMillis;
    }

    public static class Builder {
        private final Map<String, String> customMetadata = new LinkedHashMap<>();

        public Builder setCustomMetadata(String key, String value) {
            customMetadata.put(key, value);
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata(new LinkedHashMap<>(customMetadata), 0L);
        }
    }
}
