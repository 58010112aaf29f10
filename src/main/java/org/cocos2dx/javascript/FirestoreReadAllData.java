/*
 * Runs off the main thread and walks every collection name stored in the prefs under
 * FirestoreSaveTask.LocationsSharedKey. It reads each collection, maps every document id to its
 * stored "data" value, and posts the whole object to the UI thread for the script.
 */
package org.cocos2dx.javascript;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;

/**
 * Reads back everything that saveData stored and sends it to the script as one event,
 * readAllDataCallback, whose value is JSON: {"Location": {"DocumentID": "LevelData", ...}, ...}.
 */
public class FirestoreReadAllData extends AsyncTask<Void, Void, Void> {
    public static final String ReadAllDataCallbackKey = "readAllDataCallback";

    @Override
    protected Void doInBackground(Void... voids) {
        JSONObject all = new JSONObject();
        try {
            // Only collections that a successful save recorded are read; with none recorded, the
            // script receives an empty object {}.
            for (String location : AppActivity.me.pref.getStringSet(FirestoreSaveTask.LocationsSharedKey, new HashSet<>())) {
                Map<String, Map<String, Object>> documents = AppActivity.me.database.collection(location).get().getResult();
                JSONObject collection = new JSONObject();
                for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
                    collection.put(document.getKey(), document.getValue().get("data"));
                }
                all.put(location, collection);
            }
        } catch (JSONException | RuntimeException e) {
            AppActivity.me.PRINTLOG("readAllData Error reading documents" + e);
            return null;
        }
        String[] InputParams = {all.toString()};
        AppActivity.me.runOnUiThread(() -> AppActivity.me.callBackToJS(ReadAllDataCallbackKey, InputParams));
        return null;
    }
}
