/*
 * Stand-in for AndroidX core's ViewCompat: sets the view's window-insets listener and asks for the
 * insets to be applied again.
 */
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(
                (v, insets) -> listener.onApplyWindowInsets(v, new WindowInsetsCompat(insets)).insets);
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
