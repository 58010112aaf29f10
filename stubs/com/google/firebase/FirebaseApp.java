/*
 * Stand-in for the Firebase SDK's FirebaseApp: initializeApp(context) keeps the application
 * context, which the other Firebase stand-ins read their data through.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static volatile Context context;

    public static FirebaseApp initializeApp(Context c) {
        context = c.getApplicationContext();
        return new FirebaseApp();
    }

    /** The application context; Firebase use before initializeApp() fails as it does in the real SDK. */
    public static Context context() {
        if (context == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return context;
    }
}
