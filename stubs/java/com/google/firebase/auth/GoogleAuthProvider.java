// Stand-in for com.google.firebase.auth.GoogleAuthProvider (firebase-auth, not served): wraps the Google tokens in a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(final String idToken, final String accessToken) {
        // Both tokens are dropped; Firebase keeps them in the credential.
        return new AuthCredential() {
            @Override
            public String getProvider() {
                return PROVIDER_ID;
            }
        };
    }
}
