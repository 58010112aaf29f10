/*
 * Stand-in for AndroidX core's WindowInsetsCompat: getInsets(type) gives the insets of that type.
 */
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public class WindowInsetsCompat {
    final WindowInsets insets;

    WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    /**
     * The Insets made here keep only left, unlike AndroidX, which also keeps top, right and
     * bottom.
     */
    public Insets getInsets(int typeMask) {
        return new Insets(insets.getInsets(typeMask));
    }

    public static class Type {
        public static int displayCutout() {
            return WindowInsets.Type.displayCutout();
        }

        public static int systemBars() {
            return WindowInsets.Type.systemBars();
        }
    }
}
