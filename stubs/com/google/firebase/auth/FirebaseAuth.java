// Stand-in for Firebase Auth (a sign-in service, not rebuilt here): email and password accounts
// kept in memory for this process. A new account gets a new unique uid and is signed in; a taken
// email, an unknown email or a wrong password fails the task.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    /** email to {password, uid} */
    private final Map<String, String[]> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Fails with IllegalStateException, not Firebase's FirebaseAuthUserCollisionException.
        // Weak passwords and malformed emails pass here, unlike Firebase.
        if (accounts.containsKey(email)) {
            return Tasks.forException(new IllegalStateException("the email address is already in use"));
        }
        accounts.put(email, new String[]{password, UUID.randomUUID().toString().replace("-", "")});
        return signInWithEmailAndPassword(email, password);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String[] account = accounts.get(email);
        if (account == null || !account[0].equals(password)) {
            return Tasks.forException(new IllegalArgumentException("wrong email or password"));
        }
        currentUser = new FirebaseUser(account[1]);
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }
}
