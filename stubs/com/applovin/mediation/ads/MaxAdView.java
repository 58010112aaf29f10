/*
 * Stand-in for AppLovin MAX's banner view: a filled request shows a plain dark-grey placeholder
 * of the banner's size (320 x 50 dp).
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Each call answers once, whereas the SDK's banners refresh on their own by default.
     */
    public void loadAd() {
        AppLovinSdk.request(adUnitId, () -> {
            float density = getResources().getDisplayMetrics().density;
            setMinimumWidth((int) (320 * density));
            setMinimumHeight((int) (50 * density));
            setBackgroundColor(Color.DKGRAY);
            listener.onAdLoaded(new MaxAd(adUnitId));
        }, code -> listener.onAdLoadFailed(adUnitId, new MaxError(code, "No Fill")));
    }
}
