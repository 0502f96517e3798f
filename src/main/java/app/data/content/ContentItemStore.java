package app.data.content;

import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The content items kept on the device, one JSON entry per item id in the app's stored values.
 */
public class ContentItemStore {
    private static final String KEY_PREFIX = "content_item_";
    private static final Gson GSON = new Gson();

    private final SharedPreferences prefs;

    public ContentItemStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Stores the item, replacing one with the same id. */
    public void put(ContentItem item) {
        prefs.edit().putString(KEY_PREFIX + item.getId(), GSON.toJson(item)).apply();
    }

    /** The stored item with this id, or null. */
    public ContentItem get(String id) {
        String json = prefs.getString(KEY_PREFIX + id, null);
        return json == null ? null : GSON.fromJson(json, ContentItem.class);
    }

    public void delete(String id) {
        prefs.edit().remove(KEY_PREFIX + id).apply();
    }
}
