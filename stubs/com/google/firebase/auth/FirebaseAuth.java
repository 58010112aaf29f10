/*
 * Stand-in for Firebase Auth (a sign-in service, not rebuilt; letter-named as the code calls it):
 * j(credential) signs in the Google account behind the credential's id token, e() is the signed-in
 * user. The user is kept in the app's preferences (through V0.f_2), as the real SDK keeps it.
 */
package com.google.firebase.auth;

import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import V0.f_2;

public class FirebaseAuth {
    private final SharedPreferences store;

    private FirebaseAuth(SharedPreferences store) {
        this.store = store;
    }

    public static FirebaseAuth getInstance() {
        return new FirebaseAuth(f_2.context().getSharedPreferences("firebase_auth", 0));
    }

    public u_2 e() {
        String uid = store.getString("uid", null);
        return uid == null ? null : new u_2(uid, store.getString("displayName", null), store.getString("email", null));
    }

    public Task<Object> j(g_2 credential) {
        GoogleSignInAccount account = GoogleSignInAccount.forIdToken(credential.idToken);
        if (account == null) {
            return Task.forException(new IllegalArgumentException("The supplied auth credential is malformed or has expired."));
        }
        store.edit().putString("uid", account.getId()).putString("displayName", account.getDisplayName())
                .putString("email", account.getEmail()).apply();
        return Task.forResult(e());
    }
}
