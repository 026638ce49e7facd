// Stand-in for com.google.firebase.auth.AuthResult (firebase-auth, not served).
package com.google.firebase.auth;

/**
 * Has no getUser, unlike the Firebase interface.
 */
public interface AuthResult {
}
