/*
 * Stand-in for AndroidX core's Insets (letter-named as the code reads it): a is the left inset.
 */
package androidx.core.graphics;

public class Insets {
    public final int a;

    public Insets(android.graphics.Insets insets) {
        a = insets.left;
    }
}
