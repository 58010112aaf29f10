package org.cocos2dx.javascript;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores the signed-in user's email in the cloud store (collection "UserEmailAndroid", document
 * UserID), then sets the pref isEmailSaved that saveEmail reads, so it is stored once.
 */
public class FirestoreSaveEmail extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... voids) {
        Map<String, Object> document = new HashMap<>();
        document.put("email", AppActivity.me.Email);
        document.put("name", AppActivity.me.UserFirstName);
        AppActivity.me.database.collection("UserEmailAndroid").document(AppActivity.me.UserID).set(document)
                .addOnSuccessListener(result -> {
                    AppActivity.me.PRINTLOG("saveEmail DocumentSnapshot successfully written");
                    AppActivity.me.pref.edit().putBoolean("isEmailSaved", true).apply();
                })
                .addOnFailureListener(error -> AppActivity.me.PRINTLOG("saveEmail Error writing document" + error));
        return null;
    }
}
