/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt). Every request fills on the
 * main thread, unless a run's own call has put its ad unit id in noFillAdUnits.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class MobileAds {
    /** Ad unit ids for which every request answers no fill. */
    public static final Set<String> noFillAdUnits = ConcurrentHashMap.newKeySet();

    static final Handler main = new Handler(Looper.getMainLooper());

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        main.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** Answers a request for adUnitId on the main thread: filled, or failed with no fill (code 3). */
    static void request(String adUnitId, Runnable filled, Consumer<LoadAdError> failed) {
        main.post(() -> {
            if (noFillAdUnits.contains(adUnitId)) {
                failed.accept(new LoadAdError(3, "No fill."));
            } else {
                filled.run();
            }
        });
    }
}
