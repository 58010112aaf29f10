/*
 * Small working replacement of Firebase Remote Config (a server, not reachable here). Values are
 * the defaults XML given to setDefaultsAsync(), read through the app context (FirebaseApp),
 * overlaid by the fetched values that fetchAndActivate() activates. The fetched values
 * come from serverValues, which a run's own call sets; publish() sets some and tells the config
 * update listeners, as a real-time update would.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.firebase.FirebaseApp;

public class FirebaseRemoteConfig {
    /** The server's values, keyed by parameter. */
    public static final Map<String, String> serverValues = new ConcurrentHashMap<>();

    private static FirebaseRemoteConfig instance;

    private final Context context = FirebaseApp.context();

    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Map<String, String> active = new ConcurrentHashMap<>();
    private final List<ConfigUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null || instance.context != FirebaseApp.context()) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Sets server values and tells the listeners of the instance which keys changed. */
    public static void publish(Map<String, String> values) {
        serverValues.putAll(values);
        FirebaseRemoteConfig config = getInstance();
        ConfigUpdate update = new ConfigUpdate(values.keySet());
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ConfigUpdateListener listener : config.listeners) {
                listener.onUpdate(update);
            }
        });
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Task.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String key = null;
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    read.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Task.forException(e);
        }
        defaults.clear();
        defaults.putAll(read);
        return Task.forResult(null);
    }

    /** Fetches the server's values and activates them; the result tells whether any changed. */
    public Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched = new HashMap<>(serverValues);
        boolean changed = !fetched.equals(active);
        active.clear();
        active.putAll(fetched);
        return Task.forResult(changed);
    }

    public void addOnConfigUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
    }

    private String value(String key) {
        String value = active.get(key);
        return value != null ? value : defaults.getOrDefault(key, "");
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(value(key));
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(value(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public String getString(String key) {
        return value(key);
    }
}
