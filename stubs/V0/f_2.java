/*
 * Stand-in for the Firebase SDK's initialiser (letter-named as the code calls it): s(context)
 * keeps the application context, which the other Firebase stand-ins read their data through.
 */
package V0;

import android.content.Context;

public class f_2 {
    private static volatile Context context;

    public static f_2 s(Context c) {
        context = c.getApplicationContext();
        return new f_2();
    }

    /** The application context; Firebase use before s() fails as it does in the real SDK. */
    public static Context context() {
        if (context == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return context;
    }
}
