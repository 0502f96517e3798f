/*
 * Static helpers for maps keyed by String: one reads an entry as text, the other combines two maps
 * into a new HashMap.
 */
package app.proxy;

import java.util.HashMap;
import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    public static String getValue(Map<String, Object> metadata, String key) {
        String value = null;
        // Gives null when the map is null or empty, the key is absent, or the key maps to null;
        // otherwise the value's toString().
        if (metadata != null && !metadata.isEmpty() && metadata.containsKey(key)){
            Object valueObject = metadata.get(key);
            if (valueObject != null){
                value = valueObject.toString();
            }
        }

        return value;
    }

    public static Map<String, Object> mergeMaps(Map<String, Object> metadata1, Map<String, Object> metadata2){
        Map<String, Object> mergedMap = null;
        // Null only when both inputs are null; metadata2 is copied last, so it wins on shared
        // keys: {a=1} and {a=2} give {a=2}.
        if (metadata1 != null || metadata2 != null) {
            mergedMap = new HashMap<String, Object>();
            if (metadata1 != null) {
                mergedMap.putAll(metadata1);
            }

            if (metadata2 != null) {
                mergedMap.putAll(metadata2);
            }
        }

        return mergedMap;
    }
}
