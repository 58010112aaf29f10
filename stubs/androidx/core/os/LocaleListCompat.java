/*
 * Stand-in for AndroidX core's LocaleListCompat: get(i) is the i-th locale of the list.
 */
package androidx.core.os;

import android.os.LocaleList;

import java.util.Locale;

public class LocaleListCompat {
    private final LocaleList list;

    LocaleListCompat(LocaleList list) {
        this.list = list;
    }

    public Locale get(int index) {
        return index < list.size() ? list.get(index) : null;
    }
}
