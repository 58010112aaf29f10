/*
 * Stand-in for AndroidX core's ViewCompat (letter-named as the code calls it): A0 sets the view's
 * window-insets listener, l0 asks for the insets to be applied again.
 */
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static void A0(View view, OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(
                (v, insets) -> listener.onApplyWindowInsets(v, new WindowInsetsCompat(insets)).insets);
    }

    public static void l0(View view) {
        view.requestApplyInsets();
    }
}
