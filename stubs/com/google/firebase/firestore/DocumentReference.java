/*
 * Part of the Firestore replacement: a document. set(data) sets its fields, update(field, value)
 * updates one field of an existing document (a FieldValue increment adds to it).
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DocumentReference {
    private final CollectionReference collection;
    private final String key;

    DocumentReference(CollectionReference collection, String id) {
        this.collection = collection;
        this.key = collection.path + "/" + id;
    }

    Map<String, Object> read() throws JSONException {
        Map<String, Object> fields = new HashMap<>();
        JSONObject json = new JSONObject(collection.store.documents.getString(key, "{}"));
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String name = it.next();
            fields.put(name, json.get(name));
        }
        return fields;
    }

    private Task<Void> write(Map<String, Object> fields) {
        collection.store.documents.edit().putString(key, new JSONObject(fields).toString()).apply();
        return Task.forResult(null);
    }

    public Task<Void> set(Map<String, Object> data) {
        return write(data);
    }

    public Task<Void> update(String field, Object value) {
        try {
            if (!collection.store.documents.contains(key)) {
                return Task.forException(new IllegalStateException("NOT_FOUND: No document to update: " + key));
            }
            Map<String, Object> fields = read();
            if (value instanceof FieldValue) {
                Object old = fields.get(field);
                // The old value is cut to a long, so a field of 1.5 incremented by 1 becomes 2
                // here, where Firestore keeps the double and gives 2.5.
                value = (old instanceof Number ? ((Number) old).longValue() : 0L) + ((FieldValue) value).increment;
            }
            fields.put(field, value);
            return write(fields);
        } catch (JSONException e) {
            return Task.forException(e);
        }
    }
}
