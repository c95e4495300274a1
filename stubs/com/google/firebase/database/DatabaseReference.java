// Stand-in for Firebase Realtime Database (not served here): a path in the in-memory tree that can
// be read, extended and written.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    private static final Gson gson = new Gson();

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, FirebaseDatabase.join(this.path, path));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference push() {
        return child(database.pushKey());
    }

    /** Merges the given children into this node (a null value removes one); done when it returns. */
    public Task<Void> updateChildren(Map<String, Object> children) {
        JsonObject node = database.node(path, true).getAsJsonObject();
        for (Map.Entry<String, Object> entry : children.entrySet()) {
            if (entry.getValue() == null) {
                node.remove(entry.getKey());
            } else {
                node.add(entry.getKey(), gson.toJsonTree(entry.getValue()));
            }
        }
        database.written(path);
        return Tasks.forResult(null);
    }

    /**
     * Hands the handler this node's value and stores what it returns before any other write can
     * come in; the stored value reaches onComplete on the main thread.
     */
    public void runTransaction(final Transaction.Handler handler) {
        // The handler runs once on the calling thread and always commits, unlike Firebase, which
        // may rerun it elsewhere.
        MutableData data = handler.doTransaction(new MutableData(database.node(path, false))).data;
        new DatabaseReference(database, path.subList(0, path.size() - 1))
                .updateChildren(Collections.singletonMap(getKey(), (Object) data.value));
        final DataSnapshot snapshot = snapshot();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onComplete(null, true, snapshot);
            }
        });
    }
}
