// Stand-in for Firebase Realtime Database, which no registry here serves and whose server cannot be
// had: one in-memory JSON tree per process, loaded once from the Firebase export named by the system
// property firebase.database.json (empty without it). Value listeners get the node once when added
// and again after every write at, under or above their path until removed, posted to the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final JsonObject root;
    private final Map<ValueEventListener, Query> listeners = new LinkedHashMap<>();
    private long lastPush;

    private FirebaseDatabase(JsonObject root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            String file = System.getProperty("firebase.database.json");
            JsonObject root = new JsonObject();
            if (file != null) {
                try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                    root = new JsonParser().parse(reader).getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + file, e);
                }
            }
            instance = new FirebaseDatabase(root);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, new ArrayList<String>()).child(path);
    }

    static List<String> join(List<String> path, String more) {
        List<String> joined = new ArrayList<>(path);
        for (String key : more.split("/")) {
            if (!key.isEmpty()) {
                joined.add(key);
            }
        }
        return joined;
    }

    /** The node at path, or null; with create, missing or plain nodes on the way become objects. */
    JsonElement node(List<String> path, boolean create) {
        JsonElement node = root;
        for (String key : path) {
            JsonElement child = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            if (create && (child == null || !child.isJsonObject())) {
                child = new JsonObject();
                node.getAsJsonObject().add(key, child);
            }
            node = child;
        }
        return node;
    }

    /** A unique key that sorts after every key made before it. */
    String pushKey() {
        // A dash and 19 digits, one more than the last on a clash, unlike Firebase's 20-character
        // push ids. Both sort by creation.
        lastPush = Math.max(lastPush + 1, System.currentTimeMillis() * 1000);
        return String.format(Locale.ROOT, "-%019d", lastPush);
    }

    void listen(Query query, ValueEventListener listener) {
        listeners.put(listener, query);
        deliver(query, listener);
    }

    void unlisten(ValueEventListener listener) {
        listeners.remove(listener);
    }

    void written(List<String> path) {
        for (Map.Entry<ValueEventListener, Query> entry : new ArrayList<>(listeners.entrySet())) {
            List<String> listened = entry.getValue().path;
            int common = Math.min(listened.size(), path.size());
            if (listened.subList(0, common).equals(path.subList(0, common))) {
                deliver(entry.getValue(), entry.getKey());
            }
        }
    }

    void deliver(Query query, final ValueEventListener listener) {
        final DataSnapshot snapshot = query.snapshot();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
