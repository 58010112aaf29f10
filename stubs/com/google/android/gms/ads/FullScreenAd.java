/*
 * Part of the Google Mobile Ads stand-in: a loaded full-screen ad. A show is logged under the tag
 * "MobileAds" with its ad unit id, and reports shown, then
 * (for rewarded kinds) reward earned, then dismissed, on the main thread.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Requests an ad for adUnitId and hands the loaded ad or the error to the load callback. */
    protected static <T extends FullScreenAd> void load(String adUnitId, T ad, AdLoadCallback<T> callback) {
        MobileAds.request(adUnitId, () -> callback.onAdLoaded(ad), callback::onAdFailedToLoad);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        Log.i("MobileAds", "show " + adUnitId);
        MobileAds.main.post(() -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
            if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem());
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
