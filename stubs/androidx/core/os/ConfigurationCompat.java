/*
 * Stand-in for AndroidX core's ConfigurationCompat (letter-named as the code calls it): a() gives
 * the configuration's locale list, whose d(i) is its i-th locale.
 */
package androidx.core.os;

import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

public class ConfigurationCompat {
    public static Locales a(Configuration configuration) {
        return new Locales(configuration.getLocales());
    }

    public static class Locales {
        private final LocaleList list;

        Locales(LocaleList list) {
            this.list = list;
        }

        public Locale d(int index) {
            return index < list.size() ? list.get(index) : null;
        }
    }
}
