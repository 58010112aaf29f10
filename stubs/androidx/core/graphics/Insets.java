/*
 * Stand-in for AndroidX core's Insets: the left inset.
 */
package androidx.core.graphics;

public class Insets {
    public final int left;

    public Insets(android.graphics.Insets insets) {
        left = insets.left;
    }
}
