/* Stand-in for SafeDK's DetectTouchUtils: records each touch that it is shown in the log. */
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;

public class DetectTouchUtils {
    public static void activityOnTouch(String packageName, MotionEvent event) {
        Log.d("SafeDK", "activityOnTouch " + packageName + " " + MotionEvent.actionToString(event.getAction()));
    }
}
