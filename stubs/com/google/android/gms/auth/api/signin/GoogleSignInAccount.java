/*
 * Stand-in for Google Sign-In's GoogleSignInAccount. Each account handed out is kept by its id
 * token, so that the Firebase Auth stand-in can sign in the account behind a token.
 */
package com.google.android.gms.auth.api.signin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GoogleSignInAccount {
    private static final Map<String, GoogleSignInAccount> byIdToken = new ConcurrentHashMap<>();

    private final String id;
    private final String displayName;
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String id, String displayName, String email, String idToken) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.idToken = idToken;
        byIdToken.put(idToken, this);
    }

    /** The account that was given this id token, or null. */
    public static GoogleSignInAccount forIdToken(String idToken) {
        return idToken == null ? null : byIdToken.get(idToken);
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}
