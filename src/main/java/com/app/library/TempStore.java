/*
 * Process-wide key-to-object store in a static map; get with removeAfter true hands a value over
 * once and drops it, and a missing key gives null.
 */
package com.app.library;

import java.util.HashMap;
import java.util.Map;

public class TempStore {
    private final static Map<String, Object> store = new HashMap<>();


    public static Object get(String key, boolean removeAfter) {
        if (removeAfter) {
            return store.remove(key);
        } else {
            return store.get(key);
        }
    }

    public static void put(String key, Object value) {
        store.put(key, value);
    }
}
