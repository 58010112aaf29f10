/*
 * Small working replacement of Cloud Firestore (a server, not reachable here). Documents are kept
 * as JSON in the app's preferences (through FirebaseApp), under "collection/document".
 */
package com.google.firebase.firestore;

import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

public class FirebaseFirestore {
    final SharedPreferences documents;

    private FirebaseFirestore(SharedPreferences documents) {
        this.documents = documents;
    }

    public static FirebaseFirestore getInstance() {
        return new FirebaseFirestore(FirebaseApp.context().getSharedPreferences("firestore", 0));
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }
}
