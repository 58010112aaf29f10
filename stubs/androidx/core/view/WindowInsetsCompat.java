/*
 * Stand-in for AndroidX core's WindowInsetsCompat (letter-named as the code calls it): f(type)
 * gives the insets of that type; Type.e() is the system bars, Type.a() the display cutout.
 */
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public class WindowInsetsCompat {
    final WindowInsets insets;

    WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    public Insets f(int typeMask) {
        return new Insets(insets.getInsets(typeMask));
    }

    public static class Type {
        public static int a() {
            return WindowInsets.Type.displayCutout();
        }

        public static int e() {
            return WindowInsets.Type.systemBars();
        }
    }
}
