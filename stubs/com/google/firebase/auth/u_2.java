/* Stand-in for Firebase Auth's FirebaseUser (letter-named): i0() is the user's uid. */
package com.google.firebase.auth;

public class u_2 {
    private final String uid;
    private final String displayName;
    private final String email;

    u_2(String uid, String displayName, String email) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
    }

    public String i0() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
