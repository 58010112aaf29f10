/*
 * Stand-in for the Cocos2d-x engine's Java-to-JavaScript bridge. There is no script engine: each
 * script that Java hands to the script is logged under the tag "JSBridge", so a run can read it.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "JSBridge";

    public static int evalString(String value) {
        Log.i(TAG, value);
        return 0;
    }
}
