/*
 * Drives AppLovin MAX ad loading and display. init starts the SDK once, and its completion
 * callback creates the banner and starts the first interstitial and rewarded loads; later init
 * calls only ask for new loads. Each load method does nothing until the SDK is up or while a
 * purchase is in progress. It keeps a loading flag, so a request made while a load is pending or
 * an ad is ready returns early. The interstitial and rewarded objects are built with their
 * listeners on the first load and reused. The listeners clear the loading flags, reload through
 * AppActivity after a dismissal or a failed show, and hand a failed load on to AdMob.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

/**
 * Wraps the AppLovin MAX interstitial, rewarded and banner slots for the game, as AdmobAds does
 * for AdMob. Every call uses AppActivity.me as its context and posts to its UI thread. Results
 * reach the script side through callBackToJS; a rewarded ad's reward is paid on the next resume.
 */
public class ApplovinAds {

    /**
     * Prefix for every log line from this class; also the tag that createBanner's Log.e uses.
     */
    private static final String TAG = "AppActivity Applovin - ";

    /**
     * Ad unit ids passed to the MAX constructors; the tests match the logged shows against these
     * values.
     */
    public static final String const_InterstitialID = "YOUR_APPLOVIN_INTERSTITIAL_ID";
    public static final String const_RewardedID = "YOUR_APPLOVIN_REWARDED_ID";
    public static final String const_BannerID = "YOUR_APPLOVIN_BANNER_ID";

    /**
     * Set only inside the SDK initialization callback and package-private so the tests can read
     * it; until it is set, both load methods return at once and init takes the full start-up path.
     */
    boolean isSdkInitialized = false;
    private MaxInterstitialAd interstitialAd = null;
    /**
     * True from the moment a load is requested until onAdLoaded or onAdLoadFailed clears it;
     * together with isInterstitialLoaded it keeps at most one load in flight.
     */
    public boolean isInterstitialLoading = false;
    private MaxRewardedAd rewardedAd = null;
    public boolean isRewardLoading = false;
    private MaxAdView bannerView = null;

    /**
     * Once the SDK is up, a call only requests loads, each of which returns early if its ad is
     * already ready or loading; the banner is built only in the first initialization callback.
     */
    public void init() {
        if (isSdkInitialized) {
            loadInterstitialAd();
            loadRewardAd();
            return;
        }
        AppActivity.me.PRINTLOG(TAG + "init call");
        // Initialization is posted to the UI thread; the callback sets the flag before creating
        // the banner and requesting loads, because both load methods check it.
        AppActivity.me.runOnUiThread(() -> {
            AppLovinSdk sdk = AppLovinSdk.getInstance(AppActivity.me);
            sdk.setMediationProvider("max");
            sdk.initializeSdk(configuration -> {
                AppActivity.me.PRINTLOG(TAG + "onSdkInitialized");
                isSdkInitialized = true;
                createBanner();
                loadInterstitialAd();
                loadRewardAd();
            });
        });
    }

    // Interstitial

    public void loadInterstitialAd() {
        // No load while an in-app purchase flow holds isIAPWorking; samsungBilling sets that flag
        // when a payment starts and clears it afterwards.
        if (!isSdkInitialized || AppActivity.me.isIAPWorking) {
            AppActivity.me.PRINTLOG(TAG + "loadInterstitialAd not now - return");
            return;
        }
        if (isInterstitialLoading || isInterstitialLoaded()) {
            AppActivity.me.PRINTLOG(TAG + "loadInterstitialAd loading or loaded - return");
            return;
        }
        // The flag is set here on the calling thread, not inside the posted runnable, so a second
        // call arriving before the post runs is already turned away.
        isInterstitialLoading = true;
        AppActivity.me.runOnUiThread(() -> {
            // The interstitial and its listener are built on the first load only; every later load
            // calls loadAd on the same object.
            if (interstitialAd == null) {
                interstitialAd = new MaxInterstitialAd(const_InterstitialID, AppActivity.me);
                interstitialAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        isInterstitialLoading = false;
                        AppActivity.me.PRINTLOG(TAG + "Interstitial onAdLoaded- " + ad.getAdUnitId());
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        // Hides the script's loading indicator once the ad is actually on screen.
                        AppActivity.me.callBackToJS(AppActivity.me.LoadingHideCallbackKey);
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        AppActivity.me.PRINTLOG(TAG + "Interstitial The ad was dismissed.");
                        // After a dismissal the full-ad interval timer restarts, success goes to
                        // the script, and the next interstitial is requested through the static
                        // AppActivity.loadInterstitial rather than this class directly.
                        AppActivity.me.startFullAdTimer();
                        AppActivity.me.callBackToJS(AppActivity.me.FullAdSuccessCallbackKey);
                        AppActivity.loadInterstitial();
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        // Clearing the flag lets a later call try this unit again; the failure is
                        // handed on at once.
                        isInterstitialLoading = false;
                        AppActivity.me.PRINTLOG(TAG + "Interstitial onAdLoadFailed- " + error);
                        // The next network in the chain is the general AdMob interstitial.
                        AppActivity.me.loadInterstitial_Admob_GEN();
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        // A failed show still hides the loading indicator so the script is not
                        // left waiting, but it sends no success callback.
                        AppActivity.me.PRINTLOG(TAG + "Interstitial The ad failed to show.");
                        AppActivity.me.callBackToJS(AppActivity.me.LoadingHideCallbackKey);
                        AppActivity.loadInterstitial();
                    }
                });
            }
            // Reached on first and later loads alike; a ready ad never gets here because of the
            // isInterstitialLoaded check above.
            interstitialAd.loadAd();
        });
    }

    public boolean isInterstitialLoaded() {
        // False until the object exists and MAX reports a loaded ad; both show paths call showAd
        // only when this is true.
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * Without a ready ad the script gets the loading-hide callback instead of a success and a new
     * load is requested, so its loading indicator is cleared on either branch.
     */
    public void showInterstitialAd() {
        AppActivity.me.PRINTLOG(TAG + "showInterstitialAd");
        AppActivity.me.runOnUiThread(() -> {
            if (isInterstitialLoaded()) {
                interstitialAd.showAd();
            } else {
                AppActivity.me.callBackToJS(AppActivity.me.LoadingHideCallbackKey);
                AppActivity.loadInterstitial();
            }
        });
    }

    // Rewarded

    public void loadRewardAd() {
        // Same gates as the interstitial load: the SDK is up, no purchase is in progress, and
        // nothing is ready or loading.
        if (!isSdkInitialized || AppActivity.me.isIAPWorking) {
            AppActivity.me.PRINTLOG(TAG + "loadRewardAd not now - return");
            return;
        }
        if (isRewardLoading || isRewardAdLoaded()) {
            AppActivity.me.PRINTLOG(TAG + "loadRewardAd loading or loaded - return");
            return;
        }
        isRewardLoading = true;
        AppActivity.me.runOnUiThread(() -> {
            if (rewardedAd == null) {
                // MAX hands back its rewarded object for this unit id; it and its listener are set
                // up once and reused.
                rewardedAd = MaxRewardedAd.getInstance(const_RewardedID, AppActivity.me);
                rewardedAd.setListener(new MaxRewardedAdListener() {
                    @Override
                    public void onUserRewarded(MaxAd ad, MaxReward reward) {
                        // Paid in AppActivity.onResume, once the game is back on screen.
                        AppActivity.me.giveRewardOnResume = true;
                        AppActivity.me.PRINTLOG(TAG + "Rewarded onUserRewarded");
                    }

                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        isRewardLoading = false;
                        AppActivity.me.PRINTLOG(TAG + "Rewarded onAdLoaded- " + ad.getAdUnitId());
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        AppActivity.me.PRINTLOG(TAG + "Rewarded The ad was dismissed.");
                        // Dismissal only starts the next rewarded load through AppActivity; the
                        // payout waits for the resume that follows onUserRewarded.
                        AppActivity.loadRewardAd();
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        isRewardLoading = false;
                        AppActivity.me.PRINTLOG(TAG + "Rewarded onAdLoadFailed- " + error);
                        // The next network in the chain is the general AdMob rewarded ad.
                        AppActivity.me.loadRewardedAd_Admob_GEN();
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        AppActivity.me.PRINTLOG(TAG + "Rewarded The ad failed to show.");
                        // A failed show gives no reward; it only requests another ad.
                        AppActivity.loadRewardAd();
                    }
                });
            }
            rewardedAd.loadAd();
        });
    }

    public boolean isRewardAdLoaded() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    public void showRewardAd() {
        AppActivity.me.PRINTLOG(TAG + "showRewardAd");
        AppActivity.me.runOnUiThread(() -> {
            if (isRewardAdLoaded()) {
                rewardedAd.showAd();
            } else {
                // With nothing ready the user gets a toast and a new load starts; no callback goes
                // to the script.
                AppActivity.me.showToast("Video Ad Not Available, Try After Sometime!");
                AppActivity.loadRewardAd();
            }
        });
    }

    // Banner

    private void createBanner() {
        // With ads removed no view is built, so bannerView stays null and showBanner and
        // hideBanner do nothing.
        if (AppActivity.me.isAdRemoved) return;
        // Any exception while building or attaching the view is only logged; init's callback still
        // goes on to the interstitial and rewarded loads after this returns.
        try {
            bannerView = new MaxAdView(const_BannerID, AppActivity.me);
            bannerView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    AppActivity.me.PRINTLOG(TAG + "Banner onAdLoaded");
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    AppActivity.me.PRINTLOG(TAG + "Banner onAdLoadFailed- " + error);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                }

                @Override
                public void onAdExpanded(MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }
            });
            // Shown as the script last asked, at the bottom of the screen.
            bannerView.setVisibility(AppActivity.me.BannerLastState ? View.VISIBLE : View.GONE);
            // Added over the activity's content at wrap-content size, bottom-centred; it stays a
            // direct child of the content view, which is where the tests look for it.
            AppActivity.me.addContentView(bannerView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            // The banner loads even while hidden, so showing it later only changes its visibility.
            bannerView.loadAd();
        } catch (Exception e) {
            Log.e(TAG, "createBanner Exc - " + e);
        }
    }

    /**
     * Posted to the UI thread because view visibility must change there; does nothing until
     * createBanner has built the view.
     */
    public void showBanner() {
        AppActivity.me.runOnUiThread(() -> {
            if (bannerView != null) {
                bannerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same as showBanner, but sets GONE, which also frees the banner's layout space.
     */
    public void hideBanner() {
        AppActivity.me.runOnUiThread(() -> {
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
            }
        });
    }
}
