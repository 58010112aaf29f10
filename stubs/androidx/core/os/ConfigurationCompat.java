/*
 * Stand-in for AndroidX core's ConfigurationCompat: getLocales() gives the configuration's locale
 * list.
 */
package androidx.core.os;

import android.content.res.Configuration;

public class ConfigurationCompat {
    public static LocaleListCompat getLocales(Configuration configuration) {
        return new LocaleListCompat(configuration.getLocales());
    }
}
