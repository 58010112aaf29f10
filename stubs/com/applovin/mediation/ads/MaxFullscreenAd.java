/*
 * Part of the AppLovin MAX stand-in: a full-screen ad unit. loadAd() fills or fails through
 * AppLovinSdk.request; showAd() of a ready ad is logged under
 * "AppLovinSdk" with its ad unit id, and reports displayed, then (rewarded only) the reward,
 * then hidden, on the main thread.
 */
package com.applovin.mediation.ads;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

abstract class MaxFullscreenAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    void listen(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AppLovinSdk.request(adUnitId, () -> {
            ready = true;
            listener.onAdLoaded(new MaxAd(adUnitId));
        }, code -> listener.onAdLoadFailed(adUnitId, new MaxError(code, "No Fill")));
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        MaxAd ad = new MaxAd(adUnitId);
        if (!ready) {
            AppLovinSdk.main.post(() -> listener.onAdDisplayFailed(ad, new MaxError(-24, "Ad not ready")));
            return;
        }
        ready = false;
        Log.i("AppLovinSdk", "show " + adUnitId);
        AppLovinSdk.main.post(() -> {
            listener.onAdDisplayed(ad);
            if (listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward());
            }
            listener.onAdHidden(ad);
        });
    }
}
