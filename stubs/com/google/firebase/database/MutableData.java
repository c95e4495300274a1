// Stand-in for Firebase Realtime Database (not served here): a node's value inside a transaction,
// read and replaced through Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class MutableData {
    private static final Gson gson = new Gson();
    JsonElement value;

    MutableData(JsonElement value) {
        this.value = value == null ? null : value.deepCopy();
    }

    public <T> T getValue(Class<T> type) {
        return value == null ? null : gson.fromJson(value, type);
    }

    public void setValue(Object value) {
        this.value = gson.toJsonTree(value);
    }
}
