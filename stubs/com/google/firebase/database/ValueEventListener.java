// Stand-in for Firebase Realtime Database (not served here): receives a node's value on the main thread.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
