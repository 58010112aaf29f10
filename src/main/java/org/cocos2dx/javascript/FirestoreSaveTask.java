/*
 * The constructor keeps the three values, and doInBackground sets a one-field document. On
 * success, the collection name joins the pref string set that FirestoreReadAllData iterates, so
 * only written collections are ever read back.
 */
package org.cocos2dx.javascript;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Writes the script's data for one document to the cloud store: collection Location, document
 * DocumentID, field "data". The collection is remembered in the prefs, so that
 * FirestoreReadAllData can read it back.
 */
public class FirestoreSaveTask extends AsyncTask<Void, Void, Void> {
    public static final String LocationsSharedKey = "firestoreLocations";

    private final String location;
    private final String documentID;
    private final String levelData;

    public FirestoreSaveTask(String Location, String DocumentID, String LevelData) {
        this.location = Location;
        this.documentID = DocumentID;
        this.levelData = LevelData;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Map<String, Object> document = new HashMap<>();
        document.put("data", levelData);
        // set without merge replaces any earlier document with the same id, so saving again
        // overwrites the previous data.
        AppActivity.me.database.collection(location).document(documentID).set(document)
                .addOnSuccessListener(result -> {
                    AppActivity.me.PRINTLOG("saveData DocumentSnapshot successfully written - " + location + "/" + documentID);
                    SharedPreferences pref = AppActivity.me.pref;
                    // The set from getStringSet is copied before adding, because SharedPreferences
                    // requires its returned set to stay unmodified; adding a name already present
                    // leaves the set unchanged.
                    Set<String> locations = new HashSet<>(pref.getStringSet(LocationsSharedKey, new HashSet<>()));
                    locations.add(location);
                    pref.edit().putStringSet(LocationsSharedKey, locations).apply();
                })
                .addOnFailureListener(error -> AppActivity.me.PRINTLOG("saveData Error writing document" + error));
        return null;
    }
}
