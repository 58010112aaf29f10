/* Stand-in for Firebase Auth's AuthCredential (letter-named): a Google id token. */
package com.google.firebase.auth;

public class g_2 {
    final String idToken;

    g_2(String idToken) {
        this.idToken = idToken;
    }
}
