/*
 * Stand-in for Firebase Auth (a sign-in service, not rebuilt): signInWithCredential signs in the
 * Google account behind the credential's id token. The user is kept in the app's preferences
 * (through FirebaseApp), as the real SDK keeps it.
 */
package com.google.firebase.auth;

import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import com.google.firebase.FirebaseApp;

public class FirebaseAuth {
    private final SharedPreferences store;

    private FirebaseAuth(SharedPreferences store) {
        this.store = store;
    }

    public static FirebaseAuth getInstance() {
        return new FirebaseAuth(FirebaseApp.context().getSharedPreferences("firebase_auth", 0));
    }

    public FirebaseUser getCurrentUser() {
        String uid = store.getString("uid", null);
        return uid == null ? null : new FirebaseUser(uid, store.getString("displayName", null), store.getString("email", null));
    }

    public Task<Object> signInWithCredential(AuthCredential credential) {
        GoogleSignInAccount account = GoogleSignInAccount.forIdToken(credential.idToken);
        if (account == null) {
            return Task.forException(new IllegalArgumentException("The supplied auth credential is malformed or has expired."));
        }
        store.edit().putString("uid", account.getId()).putString("displayName", account.getDisplayName())
                .putString("email", account.getEmail()).apply();
        return Task.forResult(getCurrentUser());
    }
}
