/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt). Initialisation completes on the
 * main thread. Every ad request fills on the main thread, unless a run's own call has put its ad
 * unit id in noFillAdUnits.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class AppLovinSdk {
    /** Ad unit ids for which every request answers no fill. */
    public static final Set<String> noFillAdUnits = ConcurrentHashMap.newKeySet();

    public static final Handler main = new Handler(Looper.getMainLooper());

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        return new AppLovinSdk();
    }

    public void setMediationProvider(String mediationProvider) {
    }

    public void initializeSdk(SdkInitializationListener listener) {
        main.post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    /** Answers a request for adUnitId on the main thread: filled, or failed with no fill (code 204). */
    public static void request(String adUnitId, Runnable filled, Consumer<Integer> failed) {
        main.post(() -> {
            if (noFillAdUnits.contains(adUnitId)) {
                failed.accept(204);
            } else {
                filled.run();
            }
        });
    }
}
