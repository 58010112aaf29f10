/* Part of the Firestore replacement: a collection of documents. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.Map;

public class CollectionReference {
    final FirebaseFirestore store;
    final String path;

    CollectionReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(this, documentId);
    }

    /** Reads every document of the collection: document id to its fields. */
    public Task<Map<String, Map<String, Object>>> get() {
        // Completes at once with a map of document id to fields read from local preferences,
        // unlike Firestore, whose get() gives a QuerySnapshot asynchronously.
        Map<String, Map<String, Object>> result = new LinkedHashMap<>();
        try {
            for (String key : store.documents.getAll().keySet()) {
                if (key.startsWith(path + "/")) {
                    String id = key.substring(path.length() + 1);
                    result.put(id, document(id).read());
                }
            }
        } catch (JSONException e) {
            return Task.forException(e);
        }
        return Task.forResult(result);
    }
}
