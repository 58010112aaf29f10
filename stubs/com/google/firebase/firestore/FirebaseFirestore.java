/*
 * Small working replacement of Cloud Firestore (a server, not reachable here; letter-named as the
 * code calls it): f() is the store, c(name) a collection. Documents are kept as JSON in the app's
 * preferences (through V0.f_2), under "collection/document".
 */
package com.google.firebase.firestore;

import android.content.SharedPreferences;

import V0.f_2;

public class FirebaseFirestore {
    final SharedPreferences documents;

    private FirebaseFirestore(SharedPreferences documents) {
        this.documents = documents;
    }

    public static FirebaseFirestore f() {
        return new FirebaseFirestore(f_2.context().getSharedPreferences("firestore", 0));
    }

    public CollectionReference c(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }
}
