// Stand-in for Firebase Realtime Database (not served here): a read of one node of the in-memory
// tree, optionally narrowed to the child with one key.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String equalTo;

    Query(FirebaseDatabase database, List<String> path, String equalTo) {
        this.database = database;
        this.path = path;
        this.equalTo = equalTo;
    }

    /** Children are always handed out in key order, so this narrows nothing. */
    public Query orderByKey() {
        return this;
    }

    /**
     * Always matches the key, unlike Firebase, which compares against the query's ordering (the
     * key only after orderByKey).
     */
    public Query equalTo(String key) {
        return new Query(database, path, key);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(this, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    DataSnapshot snapshot() {
        JsonElement node = database.node(path, false);
        if (equalTo != null) {
            JsonObject only = new JsonObject();
            JsonElement child = node != null && node.isJsonObject() ? node.getAsJsonObject().get(equalTo) : null;
            if (child != null) {
                only.add(equalTo, child);
            }
            node = only;
        }
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), node == null ? null : node.deepCopy());
    }
}
