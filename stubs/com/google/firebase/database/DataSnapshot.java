// Stand-in for Firebase Realtime Database (not served here): a copy of one node of the in-memory
// tree, mapped to String, Integer or a model class by Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private static final Gson gson = new Gson();
    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value == null || value.isJsonNull() ? null : value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        JsonElement node = value;
        String last = key;
        for (String part : FirebaseDatabase.join(new ArrayList<String>(), path)) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(part) : null;
            last = part;
        }
        return new DataSnapshot(last, node);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    /**
     * Keys are ordered as plain strings, so "10" comes before "9". Firebase instead puts keys that
     * parse as 32-bit integers first, in numeric order.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            Map<String, JsonElement> sorted = new TreeMap<>();
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                sorted.put(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, JsonElement> entry : sorted.entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    /**
     * Values are mapped by Gson, not by Firebase's own class mapper.
     */
    public <T> T getValue(Class<T> type) {
        return value == null ? null : gson.fromJson(value, type);
    }
}
