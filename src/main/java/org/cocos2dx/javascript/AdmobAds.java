/*
 * Loads, caches and shows Google Mobile Ads interstitial, rewarded-interstitial and rewarded-video
 * ads in GEN, MED and HIGH tiers, plus one medium-rectangle banner, and reports outcomes to the
 * game's JavaScript through AppActivity.me.callBackToJS. Each tier keeps one cached ad in a field
 * and one loading flag, and a request method returns early while either is set or while
 * AppActivity.me.isIAPWorking is true; otherwise it sets the flag and posts the SDK load to the UI
 * thread. Most HIGH and MED requests first check the remote floor switch and a retry counter on
 * AppActivity.me, and on a skip or a failed load they hand off to another loader on
 * AppActivity.me. The show methods use the highest loaded tier and attach full-screen callbacks
 * that clear the slot, fire JS callbacks and request a reload through AppActivity's static
 * loaders. The banner sits in a hidden overlay layout that is toggled visible or gone once it has
 * loaded.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

/**
 * Extends Activity, yet every load, show and view call in the shown code goes through
 * AppActivity.me rather than through this instance. The only inherited method called on this
 * object is super.dispatchTouchEvent below. The cached ads and flags are instance fields, so the
 * request, show and query calls must all reach the same AdmobAds object for a loaded ad to be
 * found again.
 */
public class AdmobAds extends Activity {

    /**
     * Used both as a prefix in PRINTLOG messages and as the log tag for Log.e and Log.d, so the
     * Log.e lines carry the prefix text twice: once as the tag and once in the message.
     */
    private static final String TAG = "AppActivity Admob - ";

    /**
     * Ad unit IDs passed to the SDK load calls. Each tier and format pair reads exactly one of
     * these constants; for example, requestInterstitialHIGH loads const_InterstitialID_High and
     * requestInterstitialMedium loads const_InterstitialID_Medium.
     */
    public static final String const_InterstitialID_Medium = "YOUR_ADMOB_INTERSTITIAL_MEDIUM_ID";
    public static final String const_InterstitialID_High = "YOUR_ADMOB_INTERSTITIAL_HIGH_ID";
    public static final String const_RewardVideoID_Medium = "YOUR_ADMOB_REWARD_VIDEO_MEDIUM_ID";
    /**
     * Rewarded-interstitial slots, each paired with a loading flag. A non-null slot means an ad is
     * ready to show. Every load callback clears the matching flag, on success and on failure, so
     * the next request for that tier is not blocked by a stale flag.
     */
    private RewardedInterstitialAd interstitialRewardedAd_GEN = null;
    public boolean isInterstitialVideoLoading_GEN = false;
    private RewardedInterstitialAd interstitialRewardedAd_MED = null;
    public boolean isInterstitialVideoLoading_MED = false;
    private RewardedInterstitialAd interstitialRewardedAd_HIGH = null;
    public boolean isInterstitialVideoLoading_HIGH = false;
    public boolean isRewardVideoLoading_GEN = false;
    public boolean isRewardVideoLoading_MED = false;
    /**
     * Set to false just before a rewarded show and to true in that show's earned-reward listener.
     * giveReward reads it when the ad is dismissed, so an ad closed before the reward is earned
     * leaves it false and pays nothing.
     */
    boolean isVideoRewardGranted = false;
    public boolean isInterstitialLoading_GEN = false;
    /**
     * Interstitial slots are filled in onAdLoaded and set back to null on dismissal or on a show
     * failure. Clearing the slot is what lets the matching request method start a new load,
     * because each request method returns early while its slot is non-null.
     */
    private InterstitialAd interstitialAd_GEN = null;
    public boolean isInterstitialLoading_MED = false;
    public boolean isInterstitialLoading_HIGH = false;
    private InterstitialAd interstitialAd_MED = null;
    private InterstitialAd interstitialAd_HIGH = null;
    public static final String const_RectBannerID_Medium = "YOUR_ADMOB_RECT_BANNER_MEDIUM_ID";
    /**
     * Overlay container that holds the rectangle banner. It stays null until the block that
     * createRectAd posts has run, which is why showRectAd and hideRectAd null-check it.
     */
    private RelativeLayout rectParentLayout;
    AdView rectBannerView = null;
    /**
     * Set only by the banner's AdListener: true after a successful load and false after a failed
     * one. showRectAd returns early while this is false.
     */
    boolean isLoadedRectAd = false;

    public static final String const_RewardInterstitialID_General = "YOUR_ADMOB_REWARD_INTERSTITIAL_GENERAL_ID";
    public static final String const_RewardInterstitialID_High = "YOUR_ADMOB_REWARD_INTERSTITIAL_HIGH_ID";
    public static final String const_RewardInterstitialID_Medium = "YOUR_ADMOB_REWARD_INTERSTITIAL_MEDIUM_ID";
    public static final String const_RewardVideoID_General = "YOUR_ADMOB_REWARD_VIDEO_GENERAL_ID";
    public static final String const_InterstitialID_General = "YOUR_ADMOB_INTERSTITIAL_GENERAL_ID";
    /**
     * Rewarded-video slots, typed RewardedAd rather than RewardedInterstitialAd, and filled by
     * requestVideoRewardAd_GEN and requestVideoRewardAd_MED. ShowReward tries the MED video after
     * the MED rewarded interstitial and tries the GEN video last of all.
     */
    private RewardedAd mRewardedAd_MED;
    private RewardedAd mRewardedAd_GEN;

    public void setup() {
    }
    /**
     * GEN is the base interstitial tier. It has no floor switch, no retry counter and no fallback
     * loader, so a failed load only clears the flag and waits for the next loadInterstitial call.
     * The guards run in this order: slot already filled, purchase in progress, then load already
     * running.
     */
    private void requestInterstitialGeneral() {

        if (interstitialAd_GEN != null) {
            AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialGeneral interstitialAd_GEN not null");
            return;
        }

        // While a purchase flow is active, no load is started and no flag is set, so a later call
        // made after the flag clears can still try again.
        if (AppActivity.me.isIAPWorking) {
            AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialGeneral isIAPWorking return");
            return;
        }

        if (isInterstitialLoading_GEN) {
            AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialGeneral already loading return");
            return;
        }

        AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialGeneral Interstitial Try To Load");

        try {

            // The flag is set before posting, so a second call that arrives before the UI thread
            // runs the load sees it and returns. The catch below resets the flag if posting the
            // load throws.
            isInterstitialLoading_GEN = true;

            AppActivity.me.runOnUiThread(() -> {

            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(AppActivity.me, const_InterstitialID_General, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                            isInterstitialLoading_GEN = false;
                            interstitialAd_GEN = interstitialAd;
                            AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialGeneral Interstitial onAdLoaded- " + interstitialAd.getAdUnitId());

                            // The callback is attached as soon as the ad loads, so it is already
                            // in place for whichever showInterstitial call later picks this slot.
                            interstitialAd_GEN.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // The slot is cleared before AppActivity.loadInterstitial is
                                    // called. If that reload reaches a request method in this
                                    // class while the slot is still set, the first guard of that
                                    // method returns and no new ad is loaded for this tier.
                                    interstitialAd_GEN = null;
                                    AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialGeneral The ad was dismissed.");
                                    // Only a dismissed ad starts the full-ad timer and reports
                                    // FullAdSuccessCallbackKey. The show-failure path below
                                    // reports only LoadingHideCallbackKey, and the JS side can
                                    // tell the two outcomes apart by which key it receives.
                                    AppActivity.me.startFullAdTimer();
                                    AppActivity.me.callBackToJS(AppActivity.me.FullAdSuccessCallbackKey);
                                    AppActivity.loadInterstitial();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    interstitialAd_GEN = null;
                                    AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialGeneral The ad failed to show.");
                                    AppActivity.me.callBackToJS(AppActivity.me.LoadingHideCallbackKey);
                                    AppActivity.loadInterstitial();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    AppActivity.me.PRINTLOG( TAG + "Interstitial The ad was shown.");
                                    // The JS loading indicator is hidden as soon as the ad is on
                                    // screen. The success callback is sent later, on dismissal.
                                    AppActivity.me.callBackToJS(AppActivity.me.LoadingHideCallbackKey);
                                }
                            });

                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {

                            AppActivity.me.PRINTLOG( "Interstitial onAdFailedToLoad- " + adError.getMessage());

                            interstitialAd_GEN = null;
                            isInterstitialLoading_GEN = false;
                        }
                    });

            });

        } catch (Exception exc) {

             isInterstitialLoading_GEN = false;

            Log.e(TAG, "AppActivity Admob - Interstitial " + "Exception loadInterstitial-" + exc);
        }
    }

    /**
     * Public entry point that requests only the GEN tier. HIGH and MED interstitials are loaded
     * through their own public methods, requestInterstitialHIGH and requestInterstitialMedium.
     */
    public void loadInterstitial() {
        AppActivity.me.PRINTLOG( TAG + "Interstitial load Call");
        requestInterstitialGeneral();
    }

    /**
     * Counts only the GEN and MED flags, so a HIGH load that is in progress returns false here.
     */
    public boolean isInterstitialLoading() {
        return isInterstitialLoading_GEN || isInterstitialLoading_MED;
    }
    /**
     * Counts only the MED and GEN slots. A cached HIGH interstitial is reported by
     * isHIGHInterstitialLoaded instead.
     */
    public boolean isInterstitialLoaded() {
        return interstitialAd_MED != null || interstitialAd_GEN != null;
    }

    /**
     * The tier is chosen when the posted block runs, not when this method is called, so a slot
     * cleared in between falls through to the next tier in the order HIGH, MED, GEN. If no slot is
     * filled, the method hides the JS loading indicator and asks AppActivity for a reload, and no
     * full-ad success callback is sent.
     */
    public void showInterstitial() {

        AppActivity.me.PRINTLOG( TAG + " showInterstitial: showInterstitial");

        try {
            AppActivity.me.runOnUiThread(() -> {
                if (interstitialAd_HIGH != null) {
                    AppActivity.me.PRINTLOG( TAG + " showInterstitial: interstitialAd_HIGH");
                    interstitialAd_HIGH.show(AppActivity.me);
                } else if (interstitialAd_MED != null) {
                    AppActivity.me.PRINTLOG( TAG + " showInterstitial: interstitialAd_MED");
                    interstitialAd_MED.show(AppActivity.me);
                } else if (interstitialAd_GEN != null) {
                    AppActivity.me.PRINTLOG( TAG + " showInterstitial: interstitialAd_GEN");
                    interstitialAd_GEN.show(AppActivity.me);
                } else {
                    AppActivity.me.callBackToJS(AppActivity.me.LoadingHideCallbackKey);
                    AppActivity.loadInterstitial();
                }
            });

        } catch (Exception exc) {
            Log.e(TAG, "AppActivity Admob - " + " Exception showInterstitial-" + exc);
        }

    }

    /**
     * The floor switch and the retry cap are checked before the filled-slot check, so when either
     * one trips, loadInterstitial_Applovin is called even if a MED ad is already cached. Worked
     * example with the counter starting at 0 and remote_Ad_RetryCount = 2: loads are attempted at
     * counter values 0, 1 and 2. The third failure raises the counter to 3, and because 3 > 2,
     * every later call goes straight to loadInterstitial_Applovin.
     */
    public void requestInterstitialMedium() {

        if(!AppActivity.me.remote_isAdFloorEnable){
            AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialMedium remote_isAdFloorEnable not enable - return");
            AppActivity.me.loadInterstitial_Applovin();
            return;
        }

        if (AppActivity.me.admobID_Interstitial_MED_Retry > AppActivity.me.remote_Ad_RetryCount){
            AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialMedium tried Max time - return");
            AppActivity.me.loadInterstitial_Applovin();
            return;
        }

        if(interstitialAd_MED != null) {
            AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialMedium interstitialAd_MED not null");
            return;
        }

        if (AppActivity.me.isIAPWorking) {
            AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialMedium isIAPWorking return");
            return;
        }

        if (isInterstitialLoading_MED) {
            AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialMedium already loading return");
            return;
        }

        AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialMedium Interstitial Try To Load");

        try {

            // The flag is set inside the try, before posting, so the catch can undo it if
            // runOnUiThread throws.
            isInterstitialLoading_MED = true;

            AppActivity.me.runOnUiThread(() -> {

                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(AppActivity.me, const_InterstitialID_Medium, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                                isInterstitialLoading_MED = false;
                                // The callback is attached right after the slot is filled,
                                // mirroring the GEN tier. Dismissal and show failure both clear
                                // this slot before the static reload is called.
                                interstitialAd_MED = interstitialAd;
                                AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialMedium onAdLoaded- " + interstitialAd.getAdUnitId());

                                interstitialAd_MED.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        interstitialAd_MED = null;
                                        AppActivity.me.PRINTLOG( TAG + " requestInterstitialMedium The ad was dismissed.");
                                        AppActivity.me.startFullAdTimer();
                                        AppActivity.me.callBackToJS(AppActivity.me.FullAdSuccessCallbackKey);
                                        AppActivity.loadInterstitial();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        interstitialAd_MED = null;
                                        AppActivity.me.PRINTLOG( TAG + " requestInterstitialMedium The ad failed to show.");
                                        AppActivity.me.callBackToJS(AppActivity.me.LoadingHideCallbackKey);
                                        AppActivity.loadInterstitial();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        AppActivity.me.PRINTLOG( TAG + " requestInterstitialMedium The ad was shown.");
                                        AppActivity.me.callBackToJS(AppActivity.me.LoadingHideCallbackKey);
                                    }
                                });

                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError adError) {

                                AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialMedium onAdFailedToLoad- " + adError.getMessage());

                                interstitialAd_MED = null;
                                isInterstitialLoading_MED = false;
                                // A failure both counts toward the retry cap and immediately calls
                                // loadInterstitial_Applovin, so the other loader is asked straight
                                // away instead of waiting for another MED attempt.
                                AppActivity.me.admobID_Interstitial_MED_Retry = AppActivity.me.admobID_Interstitial_MED_Retry + 1;
                                AppActivity.me.loadInterstitial_Applovin();
                            }
                        });

            });

        } catch (Exception exc) {

             isInterstitialLoading_MED = false;

            Log.e(TAG, "AppActivity Admob - Interstitial requestInterstitialMedium " + "Exception loadInterstitial-" + exc);
        }
    }

    public void loadRewardAd() {

           requestInterstitialRewardAd_GEN();

    }

    public boolean isRewardLoading() {
        return isInterstitialVideoLoading_MED || isRewardVideoLoading_MED
                || isInterstitialVideoLoading_GEN || isRewardVideoLoading_GEN;
    }
    public boolean isRewardLoaded() {
        return interstitialRewardedAd_MED != null || mRewardedAd_MED != null
                || interstitialRewardedAd_GEN != null || mRewardedAd_GEN != null;
    }

    public boolean isHIGHInterstitialLoaded() {
        return interstitialAd_HIGH != null;
    }
    public boolean isMEDInterstitialLoaded() {
        return interstitialAd_MED != null;
    }

    /**
     * Top interstitial tier, with its own cap, remote_Ad_RetryCount_HIGH, and its own counter,
     * admobID_Interstitial_HIGH_Retry. Every skip path and the failure path call
     * AppActivity.me.loadInterstitial_Admob_Med. As in the MED method, the floor and cap checks
     * come before the filled-slot check.
     */
    public void requestInterstitialHIGH() {

        if(!AppActivity.me.remote_isAdFloorEnable){
            AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialHIGH remote_isAdFloorEnable not enable - return");
            AppActivity.me.loadInterstitial_Admob_Med();
            return;
        }

        if (AppActivity.me.admobID_Interstitial_HIGH_Retry > AppActivity.me.remote_Ad_RetryCount_HIGH){
            AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialHIGH tried Max time - return");
            AppActivity.me.loadInterstitial_Admob_Med();
            return;
        }

        if(interstitialAd_HIGH != null) {
            AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialHIGH interstitialAd_MED not null");
            return;
        }

        if (AppActivity.me.isIAPWorking) {
            AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialHIGH isIAPWorking return");
            return;
        }

        if (isInterstitialLoading_HIGH) {
            AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialHIGH already loading return");
            return;
        }

        // Here the flag is set before the try rather than inside it; the catch still resets it if
        // posting fails.
        isInterstitialLoading_HIGH = true;

        AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialHIGH Interstitial Try To Load");

        try {

            AppActivity.me.runOnUiThread(() -> {

                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(AppActivity.me, const_InterstitialID_High, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                                isInterstitialLoading_HIGH = false;
                                interstitialAd_HIGH = interstitialAd;
                                AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialHIGH onAdLoaded- " + interstitialAd.getAdUnitId());

                                interstitialAd_HIGH.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        interstitialAd_HIGH = null;
                                        AppActivity.me.PRINTLOG( TAG + " requestInterstitialHIGH The ad was dismissed.");
                                        AppActivity.me.startFullAdTimer();
                                        AppActivity.me.callBackToJS(AppActivity.me.FullAdSuccessCallbackKey);
                                        AppActivity.loadInterstitial();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        interstitialAd_HIGH = null;
                                        AppActivity.me.PRINTLOG( TAG + " requestInterstitialHIGH The ad failed to show.");
                                        AppActivity.me.callBackToJS(AppActivity.me.LoadingHideCallbackKey);
                                        AppActivity.loadInterstitial();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        AppActivity.me.PRINTLOG( TAG + " requestInterstitialHIGH The ad was shown.");
                                        AppActivity.me.callBackToJS(AppActivity.me.LoadingHideCallbackKey);
                                    }
                                });

                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError adError) {

                                AppActivity.me.PRINTLOG( TAG + "Interstitial requestInterstitialHIGH onAdFailedToLoad- " + adError.getMessage());

                                interstitialAd_HIGH = null;
                                isInterstitialLoading_HIGH = false;
                                // The counter is raised before the fallback call. Once the counter
                                // exceeds remote_Ad_RetryCount_HIGH, later calls skip straight to
                                // loadInterstitial_Admob_Med without contacting the SDK.
                                AppActivity.me.admobID_Interstitial_HIGH_Retry = AppActivity.me.admobID_Interstitial_HIGH_Retry + 1;
                                AppActivity.me.loadInterstitial_Admob_Med();
                            }
                        });

            });

        } catch (Exception exc) {

            isInterstitialLoading_HIGH = false;

            Log.e(TAG, "AppActivity Admob - Interstitial requestInterstitialHIGH " + "Exception loadInterstitial-" + exc);
        }
    }

    /**
     * Stores rewardKey on AppActivity.me first, so giveReward can read it when the ad closes. The
     * slots are tried in this order: HIGH rewarded interstitial, MED rewarded interstitial, MED
     * rewarded video, GEN rewarded interstitial, GEN rewarded video. Only the first non-null slot
     * is used. The full-screen callback is attached on the calling thread, and show is then posted
     * to the UI thread.
     */
    public void ShowReward(final String rewardKey) {

        AppActivity.me.rewardKey = rewardKey;

        if (interstitialRewardedAd_HIGH != null) {

            AppActivity.me.PRINTLOG( TAG + " ShowReward: interstitialRewardedAd_HIGH");

            try {
                // A fresh callback is attached on every show, replacing any earlier one on this ad
                // object. On dismissal it clears the slot, pays out through giveReward only if the
                // earned flag was set, and asks AppActivity for a new rewarded load.
                interstitialRewardedAd_HIGH.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AppActivity.me.PRINTLOG( TAG + " ShowReward: interstitialRewardedAd_HIGH onAdDismissedFullScreenContent");
                        interstitialRewardedAd_HIGH = null;
                        giveReward();
                        AppActivity.loadRewardAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A show failure only clears the slot. No JS callback is sent and no
                        // reload is requested from here.
                        interstitialRewardedAd_HIGH = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });

                AppActivity.me.runOnUiThread(() -> {
                    try {
                        // The slot is checked again on the UI thread because it may have been
                        // cleared between the branch test above and the moment this posted block
                        // runs.
                        if (interstitialRewardedAd_HIGH != null) {
                            // Reset right before showing, so a flag left over from an earlier ad
                            // cannot pay out for this one.
                            isVideoRewardGranted = false;
                            interstitialRewardedAd_HIGH.show(AppActivity.me, rewardItem -> {
                                isVideoRewardGranted = true;
                                AppActivity.me.PRINTLOG( TAG + " ShowReward: interstitialRewardedAd_HIGH onUserEarnedReward");
                            });
                        } else {
                            AppActivity.me.PRINTLOG( TAG + " ShowReward: interstitialRewardedAd_HIGH not ready");
                        }
                    } catch (Exception exc) {
                        Log.e(TAG, "AppActivity Admob - " + " ShowReward: interstitialRewardedAd_HIGH Exc - " + exc);
                    }
                });

            } catch (Exception exc) {
                Log.e(TAG, "AppActivity Admob - " + " ShowReward: interstitialRewardedAd_HIGH Exc2 - " + exc);
            }

        }else if (interstitialRewardedAd_MED != null) {

            AppActivity.me.PRINTLOG( TAG + " ShowReward: interstitialRewardedAd_MED");

            try {
                interstitialRewardedAd_MED.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AppActivity.me.PRINTLOG( TAG + " ShowReward: interstitialRewardedAd_MED onAdDismissedFullScreenContent");
                        interstitialRewardedAd_MED = null;
                        giveReward();
                        AppActivity.loadRewardAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialRewardedAd_MED = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });

                AppActivity.me.runOnUiThread(() -> {
                    try {
                        if (interstitialRewardedAd_MED != null) {
                            isVideoRewardGranted = false;
                            interstitialRewardedAd_MED.show(AppActivity.me, rewardItem -> {
                                isVideoRewardGranted = true;
                                AppActivity.me.PRINTLOG( TAG + " ShowReward: interstitialRewardedAd_MED onUserEarnedReward");
                            });
                        } else {
                            AppActivity.me.PRINTLOG( TAG + " ShowReward: interstitialRewardedAd_MED not ready");
                        }
                    } catch (Exception exc) {
                        Log.e(TAG, "AppActivity Admob - " + " ShowReward: interstitialRewardedAd_MED Exc - " + exc);
                    }
                });

            } catch (Exception exc) {
                Log.e(TAG, "AppActivity Admob - " + " ShowReward: interstitialRewardedAd_MED Exc2 - " + exc);
            }

        }else if (mRewardedAd_MED != null) {

            AppActivity.me.PRINTLOG( TAG + " ShowReward: mRewardedAd_MED");

            try {
                mRewardedAd_MED.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mRewardedAd_MED = null;
                        AppActivity.me.PRINTLOG( TAG + " ShowReward: mRewardedAd_MED onAdDismissedFullScreenContent");
                        giveReward();
                        AppActivity.loadRewardAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AppActivity.me.PRINTLOG( TAG + " ShowReward: mRewardedAd_MED onAdFailedToShowFullScreenContent-" + adError);
                        mRewardedAd_MED = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AppActivity.me.PRINTLOG( TAG + " ShowReward: mRewardedAd_MED onAdShowedFullScreenContent");
                    }
                });

                AppActivity.me.runOnUiThread(() -> {
                    try {
                        isVideoRewardGranted = false;
                        mRewardedAd_MED.show(AppActivity.me, rewardItem -> {
                            isVideoRewardGranted = true;
                            AppActivity.me.PRINTLOG( TAG + " ShowReward: mRewardedAd_MED onUserEarnedReward");
                        });
                    } catch (Exception exc) {
                        Log.e(TAG, "AppActivity Admob - " + " ShowReward: mRewardedAd_MED Exc - " + exc);
                    }
                });

            } catch (Exception exc) {
                Log.e(TAG, "AppActivity Admob - " +" ShowReward: mRewardedAd_MED Exc2 - " + exc);
            }

        }else if (interstitialRewardedAd_GEN != null) {

            AppActivity.me.PRINTLOG( TAG + " ShowReward: interstitialRewardedAd_GEN");

            try {
                interstitialRewardedAd_GEN.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AppActivity.me.PRINTLOG( TAG + " ShowReward: interstitialRewardedAd_GEN onAdDismissedFullScreenContent");
                        interstitialRewardedAd_GEN = null;
                        giveReward();
                        AppActivity.loadRewardAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialRewardedAd_GEN = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });

                AppActivity.me.runOnUiThread(() -> {
                    try {
                        if (interstitialRewardedAd_GEN != null) {
                            isVideoRewardGranted = false;
                            interstitialRewardedAd_GEN.show(AppActivity.me, rewardItem -> {
                                isVideoRewardGranted = true;
                                AppActivity.me.PRINTLOG( TAG + " ShowReward: interstitialRewardedAd_GEN onUserEarnedReward");
                            });
                        } else {
                            AppActivity.me.PRINTLOG( TAG + " ShowReward: interstitialRewardedAd_GEN not ready");
                        }
                    } catch (Exception exc) {
                        Log.e(TAG, "AppActivity Admob - " + " ShowReward: interstitialRewardedAd_GEN Exc - " + exc);
                    }
                });

            } catch (Exception exc) {
                Log.e(TAG, "AppActivity Admob - " + " ShowReward: interstitialRewardedAd_GEN Exc2 - " + exc);
            }

        } else if (mRewardedAd_GEN != null) {

            AppActivity.me.PRINTLOG( TAG + " ShowReward: mRewardedAd_GEN");

            try {
                mRewardedAd_GEN.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mRewardedAd_GEN = null;
                        AppActivity.me.PRINTLOG( TAG + " ShowReward: mRewardedAd_GEN onAdDismissedFullScreenContent");
                        giveReward();
                        AppActivity.loadRewardAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AppActivity.me.PRINTLOG( TAG + " ShowReward: mRewardedAd_GEN onAdFailedToShowFullScreenContent-" + adError);
                        mRewardedAd_GEN = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AppActivity.me.PRINTLOG( TAG + " ShowReward: mRewardedAd_GEN onAdShowedFullScreenContent");
                    }
                });

                AppActivity.me.runOnUiThread(() -> {
                    try {
                        isVideoRewardGranted = false;
                        mRewardedAd_GEN.show(AppActivity.me, rewardItem -> {
                            isVideoRewardGranted = true;
                            AppActivity.me.PRINTLOG( TAG + " ShowReward: mRewardedAd_GEN onUserEarnedReward");
                        });
                    } catch (Exception exc) {
                        Log.e(TAG, "AppActivity Admob - " + " ShowReward: mRewardedAd_GEN Exc - " + exc);
                    }
                });

            } catch (Exception exc) {
                Log.e(TAG, "AppActivity Admob - " +" ShowReward: mRewardedAd_GEN Exc2 - " + exc);
            }

        } else {
            AppActivity.me.showToast("Video Ad Not Available, Try After Sometime!");
            AppActivity.loadRewardAd();
        }
    }
    /**
     * Worked example: the user watches to the end, the earned-reward listener sets the flag to
     * true, and dismissal then calls this method. It resets the flag, starts the full-ad timer,
     * sends CommonRewardCallbackKey, and then sends rewardKey as a second callback when rewardKey
     * is non-empty. If the user closes the ad early, the flag stays false and nothing is sent.
     */
    private void giveReward() {
        if (isVideoRewardGranted) {
            // Cleared first, so a repeated dismissal callback cannot pay out twice for one earned
            // reward.
            isVideoRewardGranted = false;
            AppActivity.me.startFullAdTimer();
            AppActivity.me.callBackToJS(AppActivity.me.CommonRewardCallbackKey);
            if (!AppActivity.me.rewardKey.isEmpty()) {
                AppActivity.me.callBackToJS(AppActivity.me.rewardKey);
            }
        }
    }

    /**
     * Base rewarded tier and the only loader that loadRewardAd starts. It has no floor switch, no
     * retry counter and no fallback, so a failed load only clears the flag.
     */
    public void requestInterstitialRewardAd_GEN() {

        if (interstitialRewardedAd_GEN != null) {
            AppActivity.me.PRINTLOG( TAG + "Rewarded requestInterstitialRewardAd_GEN: not null - return");
            return;
        }

        if (AppActivity.me.isIAPWorking) {
            AppActivity.me.PRINTLOG( TAG + "Rewarded requestInterstitialRewardAd_GEN: IAPWorking - return");
            return;
        }
        if (isInterstitialVideoLoading_GEN) {
            AppActivity.me.PRINTLOG( TAG + "Rewarded requestInterstitialRewardAd_GEN: already loading - return");
            return;
        }

        AppActivity.me.PRINTLOG( TAG + "Rewarded requestInterstitialRewardAd_GEN: Try to Load");

        try {

            // The flag is set before posting, so overlapping calls return at the already-loading
            // guard until a load callback clears it.
            isInterstitialVideoLoading_GEN = true;

            AppActivity.me.runOnUiThread(() -> {

                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(AppActivity.me, const_RewardInterstitialID_General,
                        adRequest, new RewardedInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {

                                interstitialRewardedAd_GEN = rewardedInterstitialAd;
                                isInterstitialVideoLoading_GEN = false;
                                AppActivity.me.PRINTLOG( TAG + "Rewarded requestInterstitialRewardAd_GEN onAdLoaded-" + rewardedInterstitialAd.getAdUnitId());
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                AppActivity.me.PRINTLOG( TAG + "Rewarded requestInterstitialRewardAd_GEN onAdFailedToLoad - " + loadAdError);
                                interstitialRewardedAd_GEN = null;
                                isInterstitialVideoLoading_GEN = false;
                            }
                        });
            });

        } catch (Exception exc) {
            isInterstitialVideoLoading_GEN = false;
            Log.e(TAG, "AppActivity Admob - Rewarded requestInterstitialRewardAd_GEN " + "Exception - " + exc);
        }
    }

    /**
     * The fallback depends on the cause. With the floor switch off, this method calls
     * loadRewardedAd_Applovin and never reaches the MED call. With an exhausted cap, or after a
     * load failure, it calls loadRewardedAd_Admob_MED. The cap works like the interstitial one:
     * with remote_Ad_RetryCount_HIGH = 1 and the counter starting at 0, two failures are allowed
     * before every call is skipped.
     */
    public void requestInterstitialRewardAd_HIGH() {

        if(!AppActivity.me.remote_isAdFloorEnable){
            AppActivity.me.PRINTLOG( TAG + "Rewarded interstitialRewardedAd_HIGH: remote_isAdFloorEnable not enable - return");
            AppActivity.me.loadRewardedAd_Applovin();
            return;
        }

        if (AppActivity.me.admobID_RewardInterstitial_HIGH_Retry > AppActivity.me.remote_Ad_RetryCount_HIGH) {
            AppActivity.me.PRINTLOG( TAG + "Rewarded interstitialRewardedAd_HIGH: Max tried - return");
            AppActivity.me.loadRewardedAd_Admob_MED();
            return;
        }

        if (interstitialRewardedAd_HIGH != null) {
            AppActivity.me.PRINTLOG( TAG + "Rewarded interstitialRewardedAd_HIGH: not null - return");
            return;
        }

        if (AppActivity.me.isIAPWorking) {
            AppActivity.me.PRINTLOG( TAG + "Rewarded interstitialRewardedAd_HIGH IAPWorking - return");
            return;
        }
        if (isInterstitialVideoLoading_HIGH) {
            AppActivity.me.PRINTLOG( TAG + "Rewarded interstitialRewardedAd_HIGH: already loading - return");
            return;
        }

        AppActivity.me.PRINTLOG( TAG + "Rewarded interstitialRewardedAd_HIGH: Try to Load");

        isInterstitialVideoLoading_HIGH = true;

        try {

            AppActivity.me.runOnUiThread(() -> {

                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(AppActivity.me, const_RewardInterstitialID_High,
                        adRequest, new RewardedInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {

                                interstitialRewardedAd_HIGH = rewardedInterstitialAd;
                                isInterstitialVideoLoading_HIGH = false;
                                AppActivity.me.PRINTLOG( TAG + "Rewarded interstitialRewardedAd_HIGH onAdLoaded-" + rewardedInterstitialAd.getAdUnitId());
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                AppActivity.me.PRINTLOG( TAG + "Rewarded interstitialRewardedAd_HIGH onAdFailedToLoad - " + loadAdError);
                                interstitialRewardedAd_HIGH = null;
                                isInterstitialVideoLoading_HIGH = false;
                                // Counting happens before the fallback call, so the cap check at
                                // the top sees this failure on the next call.
                                AppActivity.me.admobID_RewardInterstitial_HIGH_Retry = AppActivity.me.admobID_RewardInterstitial_HIGH_Retry + 1;
                                AppActivity.me.loadRewardedAd_Admob_MED();
                            }
                        });
            });

        } catch (Exception exc) {
            isInterstitialVideoLoading_HIGH = false;
            Log.e(TAG, "AppActivity Admob - Rewarded interstitialRewardedAd_HIGH " + "Exception - " + exc);
        }
    }

    /**
     * Every skip path and the failure path of the MED rewarded interstitial call
     * loadRewardedAd_Applovin. It uses the shared cap remote_Ad_RetryCount with its own counter,
     * admobID_RewardInterstitial_MED_Retry.
     */
    public void requestInterstitialRewardAd_MED() {

        if(!AppActivity.me.remote_isAdFloorEnable){
            AppActivity.me.PRINTLOG( TAG + "Rewarded requestInterstitialRewardAd_MED: remote_isAdFloorEnable not enable - return");
            AppActivity.me.loadRewardedAd_Applovin();
            return;
        }

        if (AppActivity.me.admobID_RewardInterstitial_MED_Retry > AppActivity.me.remote_Ad_RetryCount) {
            AppActivity.me.PRINTLOG( TAG + "Rewarded requestInterstitialRewardAd_MED: Max tried - return");
            AppActivity.me.loadRewardedAd_Applovin();
            return;
        }

        if (interstitialRewardedAd_MED != null) {
            AppActivity.me.PRINTLOG( TAG + "Rewarded requestInterstitialRewardAd_MED: not null - return");
            return;
        }

        if (AppActivity.me.isIAPWorking) {
            AppActivity.me.PRINTLOG( TAG + "Rewarded requestInterstitialRewardAd_MED IAPWorking - return");
            return;
        }
        if (isInterstitialVideoLoading_MED) {
            AppActivity.me.PRINTLOG( TAG + "Rewarded requestInterstitialRewardAd_MED: already loading - return");
            return;
        }

        AppActivity.me.PRINTLOG( TAG + "Rewarded requestInterstitialRewardAd_MED: Try to Load");

        isInterstitialVideoLoading_MED = true;

        try {

            AppActivity.me.runOnUiThread(() -> {

                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(AppActivity.me, const_RewardInterstitialID_Medium,
                        adRequest, new RewardedInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {

                                interstitialRewardedAd_MED = rewardedInterstitialAd;
                                isInterstitialVideoLoading_MED = false;
                                AppActivity.me.PRINTLOG( TAG + "Rewarded requestInterstitialRewardAd_MED onAdLoaded-" + rewardedInterstitialAd.getAdUnitId());
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                AppActivity.me.PRINTLOG( TAG + "Rewarded requestInterstitialRewardAd_MED onAdFailedToLoad - " + loadAdError);
                                interstitialRewardedAd_MED = null;
                                isInterstitialVideoLoading_MED = false;
                                // This failure raises the MED rewarded-interstitial counter and
                                // hands off to loadRewardedAd_Applovin right away.
                                AppActivity.me.admobID_RewardInterstitial_MED_Retry = AppActivity.me.admobID_RewardInterstitial_MED_Retry + 1;
                                AppActivity.me.loadRewardedAd_Applovin();
                            }
                        });
            });

        } catch (Exception exc) {
            isInterstitialVideoLoading_MED = false;
            Log.e(TAG, "AppActivity Admob - Rewarded requestInterstitialRewardAd_MED " + "Exception - " + exc);
        }
    }

    /**
     * When a GEN video is already cached, this method moves straight on to
     * requestVideoRewardAd_MED, so a repeat call can still fill the MED video slot. This method
     * does not check the floor switch itself; requestVideoRewardAd_MED does.
     */
    private void requestVideoRewardAd_GEN() {

        if (mRewardedAd_GEN != null) {
            AppActivity.me.PRINTLOG( TAG + " requestVideoRewardAd_GEN not null - return");
            requestVideoRewardAd_MED();
            return;
        }

        if (AppActivity.me.isIAPWorking) {
            AppActivity.me.PRINTLOG( TAG + " requestVideoRewardAd_GEN IAPWorking - return");
            return;
        }
        if (isRewardVideoLoading_GEN) {
            AppActivity.me.PRINTLOG( TAG + " requestVideoRewardAd_GEN already loading - return");
            return;
        }

        AppActivity.me.PRINTLOG( TAG + " requestVideoRewardAd_GEN Try to load");

        // The flag is set outside the try; the catch resets it if posting the load throws.
        isRewardVideoLoading_GEN = true;

        try {

            AppActivity.me.runOnUiThread(() -> {

                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(AppActivity.me, const_RewardVideoID_General, adRequest,
                        new RewardedAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {

                                mRewardedAd_GEN = rewardedAd;
                                isRewardVideoLoading_GEN = false;
                                AppActivity.me.PRINTLOG( TAG + " requestVideoRewardAd_GEN onAdLoaded-" + rewardedAd.getAdUnitId());

                                // Chain the medium-floor video once the general one is ready
                                if (AppActivity.me.admobID_RewardVideo_MED_Retry <= AppActivity.me.remote_Ad_RetryCount) {
                                    // The cap test sits here because requestVideoRewardAd_MED
                                    // checks only the floor switch, its slot, the purchase flag
                                    // and its loading flag. With remote_Ad_RetryCount = 2, the
                                    // chain still runs at a counter of 2 and stops once the
                                    // counter reaches 3.
                                    requestVideoRewardAd_MED();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                AppActivity.me.PRINTLOG( TAG + " requestVideoRewardAd_GEN onAdFailedToLoad - " + loadAdError);
                                mRewardedAd_GEN = null;
                                isRewardVideoLoading_GEN = false;
                            }
                        });
            });

        } catch (Exception exc) {
            isRewardVideoLoading_GEN = false;
            Log.e(TAG, "AppActivity Admob - " + " requestVideoRewardAd_GEN Exc - " + exc);
        }
    }

    /**
     * When the floor switch is off, this method returns without calling any other loader, unlike
     * the other HIGH and MED request methods.
     */
    private void requestVideoRewardAd_MED() {

        if(!AppActivity.me.remote_isAdFloorEnable){
            AppActivity.me.PRINTLOG( TAG + " requestVideoRewardAd_MED: remote_isAdFloorEnable not enable - return");
            return;
        }

        if (mRewardedAd_MED != null) {
            AppActivity.me.PRINTLOG( TAG + " requestVideoRewardAd_MED not null - return");
            return;
        }

        if (AppActivity.me.isIAPWorking) {
            AppActivity.me.PRINTLOG( TAG + " requestVideoRewardAd_MED IAPWorking - return");
            return;
        }
        if (isRewardVideoLoading_MED) {
            AppActivity.me.PRINTLOG( TAG + " requestVideoRewardAd_MED already loading - return");
            return;
        }

        AppActivity.me.PRINTLOG( TAG + " requestVideoRewardAd_MED Try to load");

        isRewardVideoLoading_MED = true;

        try {

            AppActivity.me.runOnUiThread(() -> {

                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(AppActivity.me, const_RewardVideoID_Medium, adRequest,
                        new RewardedAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {

                                mRewardedAd_MED = rewardedAd;
                                isRewardVideoLoading_MED = false;
                                AppActivity.me.PRINTLOG( TAG + " requestVideoRewardAd_MED onAdLoaded-" + rewardedAd.getAdUnitId());
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                AppActivity.me.PRINTLOG( TAG + " requestVideoRewardAd_MED onAdFailedToLoad - " + loadAdError);
                                mRewardedAd_MED = null;
                                isRewardVideoLoading_MED = false;
                                // A failure only raises admobID_RewardVideo_MED_Retry and calls no
                                // other loader. The cap that this counter feeds is checked in
                                // requestVideoRewardAd_GEN's onAdLoaded.
                                AppActivity.me.admobID_RewardVideo_MED_Retry = AppActivity.me.admobID_RewardVideo_MED_Retry + 1;
                            }
                        });
            });

        } catch (Exception exc) {
            isRewardVideoLoading_MED = false;
            Log.e(TAG, "AppActivity Admob - " + " requestVideoRewardAd_MED Exc - " + exc);
        }
    }

    /**
     * Covers only the HIGH rewarded-interstitial slot, which isRewardLoaded does not count.
     */
    public boolean isHIGHRewardLoaded() {
        return interstitialRewardedAd_HIGH != null;
    }

    /**
     * True when either MED format is cached: the rewarded interstitial or the rewarded video.
     */
    public boolean isMEDRewardLoaded() {
        return interstitialRewardedAd_MED != null || mRewardedAd_MED != null;
    }

    // Medium rectangle banner

    public void createRectAd() {
        // Gated on SDK initialisation and ad removal before any UI work. When either gate stops
        // the call, no layout is created and showRectAd and hideRectAd have nothing to act on.
        // Each call that passes the gates builds a new container and a new AdView, adds them to
        // the content view, and overwrites rectParentLayout and rectBannerView.
        AppActivity.me.PRINTLOG( TAG + "admob createRectAd called: ");

        if (!AppActivity.me.isMobileAdsSdkInitialized) return;

        if (AppActivity.me.isAdRemoved) return;

        AppActivity.me.PRINTLOG( TAG + "admob createRectAd called2: ");

        AppActivity.me.runOnUiThread(() -> {

            try {

                RelativeLayout.LayoutParams layoutParams;

                // The container fills the content area and starts as GONE, so the banner can load
                // in the background and appear only when showRectAd makes it visible.
                rectParentLayout = new RelativeLayout(AppActivity.me);
                rectParentLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL); // Left edge, vertically centered
                rectParentLayout.setVisibility(View.GONE);

                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Added on top of the existing content through AppActivity.me.addContentView
                // rather than placed into any existing layout.
                AppActivity.me.addContentView(rectParentLayout, layoutParams);

                // The left padding keeps the banner clear of a side notch or navigation bar.
                // Worked example at a display density of 2.75: 10dp is 27.5 px and truncates to
                // 27. With a system-bar left inset of 0 and a cutout left inset of 88, the padding
                // is max(0, 88) + 27 = 115 px. Only the left edge is padded; top, right and bottom
                // are set to 0.
                ViewCompat.setOnApplyWindowInsetsListener(rectParentLayout, (v, insets) -> {
                    Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    Insets displayCutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout());

                    int leftPadding = Math.max(systemInsets.left, displayCutoutInsets.left) +
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, AppActivity.me.getResources().getDisplayMetrics());
                    v.setPadding(leftPadding, 0, 0, 0);

                    // The insets are returned unconsumed, so any other listeners further down the
                    // hierarchy still receive them.
                    return insets;
                });
                // Requests an insets pass so the listener runs for the newly attached view instead
                // of waiting for a later layout change.
                ViewCompat.requestApplyInsets(rectParentLayout);

                rectBannerView = new AdView(AppActivity.me);
                rectBannerView.setAdUnitId(const_RectBannerID_Medium);
                rectBannerView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                rectParentLayout.removeAllViews();
                rectParentLayout.addView(rectBannerView);
                // The listener only tracks load state for showRectAd. The remaining callbacks are
                // empty and change nothing.
                rectBannerView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        isLoadedRectAd = true;
                        Log.d(TAG, "onAdLoaded: Rect Banner");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        // Code to be executed when an ad request fails.
                        isLoadedRectAd = false;
                        Log.d(TAG, "onAdFailedToLoad: Rect Banner");
                    }

                    @Override
                    public void onAdImpression() {
                        // Code to be executed when an impression is recorded
                        // for an ad.
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                    }

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                    }
                });

                AdRequest adRequest = new AdRequest.Builder().build();
                // This already runs on the UI thread, so Activity.runOnUiThread runs loadAd
                // immediately instead of queuing it.
                AppActivity.me.runOnUiThread(() -> rectBannerView.loadAd(adRequest));

            } catch (Exception ex) {
                AppActivity.me.PRINTLOG(TAG + "createRectAd  Exc : " + ex);
            }
        });

    }

    /**
     * Returns silently until the banner has loaded, and does not start a load itself, so
     * createRectAd must have run earlier and its load must have succeeded for anything to appear.
     */
    public void showRectAd() {

        AppActivity.me.PRINTLOG( TAG + "admob showRectBanner called: ");

        if (!AppActivity.me.isMobileAdsSdkInitialized) return;

        if (AppActivity.me.isAdRemoved) return;

        if (!isLoadedRectAd) {
            return;
        }
        AppActivity.me.runOnUiThread(() -> {

            try {

                // A layout can be null while isLoadedRectAd is true only if fields were changed
                // elsewhere; the check keeps setVisibility off a null reference.
                if (rectParentLayout != null) {
                    rectParentLayout.setVisibility(View.VISIBLE);
                }

             } catch (Exception ex) {
                AppActivity.me.PRINTLOG(TAG + "showRectAdExc: " + ex);
            }
        });

    }

    /**
     * Checks only that the SDK is initialised, not isAdRemoved or isLoadedRectAd, so it hides the
     * container whenever one exists. isLoadedRectAd is left unchanged, so a later showRectAd can
     * show the banner again without a new load.
     */
    public void hideRectAd() {
        if (!AppActivity.me.isMobileAdsSdkInitialized) return;

        AppActivity.me.runOnUiThread(() -> {

            try {
                if (rectParentLayout != null)
                    rectParentLayout.setVisibility(View.GONE);

            } catch (Exception ex) {
                AppActivity.me.PRINTLOG(TAG + "hideRectAd Exc: " + ex);
            }

        });

    }

    /**
     * Every touch delivered to this activity is first passed to DetectTouchUtils.activityOnTouch
     * with a fixed package string, and then goes through normal dispatch, whose result is returned
     * unchanged. Touches delivered only to AppActivity.me do not pass through this override.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reports touches to SafeDK's brand-safety detection
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }


}
