// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth, not served): local only, it cannot reach Google.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Without the Firebase Auth service a sign-in is accepted locally: the task succeeds with an
 * empty result when a credential is given and fails without one.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null) {
            return Tasks.forException(new IllegalArgumentException("No credential"));
        }
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }
}
