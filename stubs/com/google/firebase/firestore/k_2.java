/* Stand-in for Firestore's FieldValue (letter-named): b(n) increments a number field by n. */
package com.google.firebase.firestore;

public class k_2 {
    final long increment;

    private k_2(long increment) {
        this.increment = increment;
    }

    public static k_2 b(long n) {
        return new k_2(n);
    }
}
