/* Stand-in for Firebase Auth's GoogleAuthProvider (letter-named): a(idToken, accessToken) makes a credential. */
package com.google.firebase.auth;

public class z_2 {
    public static g_2 a(String idToken, String accessToken) {
        return new g_2(idToken);
    }
}
