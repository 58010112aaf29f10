/*
 * Robolectric tests of AppActivity's ads and remote config, built on AppTestSupport's launch,
 * settle, await and script-capture helpers. The ad SDK classes used here expose static
 * noFillAdUnits sets and log each show. FirebaseRemoteConfig takes server values before launch or
 * published values after it. Each test launches the activity and drives it through AppActivity's
 * static entry points. It then checks the scripts sent, the logged shows, the latest toast, and
 * the flags and retry counters.
 */
package org.cocos2dx.javascript;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4-9: interstitial, rewarded, rectangle and AppLovin banners, remote config, consent. */
public class AdsTest extends AppTestSupport {

    /**
     * These values are what the first fetch returns, so they must be added before launch.
     */
    private void serverConfig(Map<String, String> values) {
        FirebaseRemoteConfig.serverValues.putAll(values);
    }

    /**
     * Launches once to write the removed-ads pref, then destroys the activity, so the next launch
     * starts with ads already removed.
     */
    private void removeAdsBeforeLaunch() {
        launch();
        app.pref.edit().putBoolean(app.RemoveAdSharedKey, true).commit();
        controller.pause().stop().destroy();
    }

    /**
     * Advances the main looper 60 seconds, which these tests rely on to end the full-ad interval.
     */
    private void intervalOver() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    }

    /**
     * Counts exact matches, so a test can check that a callback was sent exactly once.
     */
    private int count(String script) {
        return (int) scripts().stream().filter(script::equals).count();
    }

    /**
     * Looks only at direct children of the content view, where createBanner adds the banner; null
     * means no banner was built.
     */
    private MaxAdView applovinBanner() {
        ViewGroup content = app.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MaxAdView) {
                return (MaxAdView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void consentStartsTheAdsSdkWhichMakesTheRectangleBannerShownAndHiddenOnRequest() {
        launchAndSetCachePath();
        // Once loaded, the rectangle banner starts hidden; visibility is checked on the parent of
        // rectBannerView, which is the view that shows and hides.
        await(() -> app._admobAds.isLoadedRectAd);
        View rect = (View) app._admobAds.rectBannerView.getParent();
        assertEquals(View.GONE, rect.getVisibility());

        AppActivity.showRectAd();
        assertEquals(View.VISIBLE, rect.getVisibility());
        AppActivity.hideRectAd();
        assertEquals(View.GONE, rect.getVisibility());

        // Ads removed while the banner is on screen: hiding it still works
        AppActivity.showRectAd();
        app.removeAdsPurchasedCallback();
        AppActivity.hideRectAd();
        assertEquals(View.GONE, rect.getVisibility());
    }

    @Test
    public void aConsentErrorStillStartsTheAdsSdk() {
        UserMessagingPlatform.requestError = new FormError(2, "network");
        launchAndSetCachePath();
        assertTrue(app.isMobileAdsSdkInitialized);
    }

    @Test
    public void withAdsRemovedNoRectangleBannerAndNoInterstitial() {
        removeAdsBeforeLaunch();
        launchAndSetCachePath();
        AppActivity.showRectAd();
        // No rectangle view is built at all when ads were removed before launch.
        assertNull(app._admobAds.rectBannerView);

        intervalOver();
        AppActivity.loadInterstitial();
        settle();
        AppActivity.showInterstitial();
        settle();
        // With ads removed, a show after the interval only hides the loading indicator, once, and
        // no ad is shown.
        assertEquals(1, count(emit(app.LoadingHideCallbackKey)));
        assertFalse(logged("MobileAds", "show"));
    }

    @Test
    public void theHighInterstitialIsShownOnceTheIntervalIsOverAndItsDismissalReportsSuccess() {
        launchAndSetCachePath();
        AppActivity.loadInterstitial();
        await(() -> app._admobAds.isHIGHInterstitialLoaded());

        // Before the interval is over, a show request gets a single loading-hide and no ad.
        AppActivity.showInterstitial();
        settle();
        assertEquals(1, count(emit(app.LoadingHideCallbackKey)));
        assertFalse(logged("MobileAds", "show"));

        intervalOver();
        AppActivity.showInterstitial();
        await(() -> scripts().contains(emit(app.FullAdSuccessCallbackKey)));
        assertTrue(logged("MobileAds", "show " + AdmobAds.const_InterstitialID_High));
        // The dismissal restarts the interval, and a new high-floor interstitial is loaded after
        // it.
        assertFalse(app.isFullAdIntervalTimeOver);
        await(() -> app._admobAds.isHIGHInterstitialLoaded());
    }

    @Test
    public void aHighNoFillFallsToTheMediumInterstitial() {
        MobileAds.noFillAdUnits.add(AdmobAds.const_InterstitialID_High);
        launchAndSetCachePath();
        AppActivity.loadInterstitial();
        await(() -> app._admobAds.isMEDInterstitialLoaded());
        assertFalse(app._admobAds.isHIGHInterstitialLoaded());
        // The high unit's retry counter records its single failed attempt before the medium unit
        // serves.
        assertEquals(1, app.admobID_Interstitial_HIGH_Retry);

        intervalOver();
        AppActivity.showInterstitial();
        await(() -> scripts().contains(emit(app.FullAdSuccessCallbackKey)));
        assertTrue(logged("MobileAds", "show " + AdmobAds.const_InterstitialID_Medium));
    }

    @Test
    public void aFailingMediumInterstitialFallsToAppLovin() {
        MobileAds.noFillAdUnits.add(AdmobAds.const_InterstitialID_High);
        MobileAds.noFillAdUnits.add(AdmobAds.const_InterstitialID_Medium);
        launchAndSetCachePath();
        // AppLovin already holds an interstitial from its own init loads before the AdMob chain is
        // asked.
        await(() -> app._applovin.isInterstitialLoaded());
        AppActivity.loadInterstitial();
        await(() -> app.admobID_Interstitial_MED_Retry == 1);
        AppActivity.loadInterstitial();
        await(() -> app.admobID_Interstitial_MED_Retry == 2);
        // The third call leaves the medium counter at 2, so no further medium attempt is made and
        // the show falls to AppLovin.
        AppActivity.loadInterstitial();
        settle();
        assertEquals(2, app.admobID_Interstitial_MED_Retry);

        intervalOver();
        AppActivity.showInterstitial();
        await(() -> scripts().contains(emit(app.FullAdSuccessCallbackKey)));
        assertTrue(logged("AppLovinSdk", "show " + ApplovinAds.const_InterstitialID));
    }

    @Test
    public void withAppLovinOffAFailingMediumInterstitialFallsToTheGeneralOne() {
        MobileAds.noFillAdUnits.add(AdmobAds.const_InterstitialID_High);
        MobileAds.noFillAdUnits.add(AdmobAds.const_InterstitialID_Medium);
        // Turning AppLovin off removes it from the chain, so the general AdMob unit serves after
        // the high and medium no-fills.
        serverConfig(Map.of("isApplovinModelOn", "false"));
        launchAndSetCachePath();
        AppActivity.loadInterstitial();
        await(() -> app._admobAds.isInterstitialLoaded());

        intervalOver();
        AppActivity.showInterstitial();
        await(() -> scripts().contains(emit(app.FullAdSuccessCallbackKey)));
        assertTrue(logged("MobileAds", "show " + AdmobAds.const_InterstitialID_General));
        assertFalse(logged("AppLovinSdk", "show"));
    }

    @Test
    public void aRewardedAdPaysTheCommonCallbackThenTheKeyAfterItCloses() {
        launchAndSetCachePath();
        AppActivity.loadRewardAd();
        await(() -> app._admobAds.isHIGHRewardLoaded());
        AppActivity.ShowReward("coins");
        await(() -> scripts().contains(emit("coins")));
        List<String> scripts = scripts();
        // The common reward callback must come directly before the key passed to ShowReward.
        assertEquals(scripts.indexOf(emit("coins")) - 1, scripts.indexOf(emit(app.CommonRewardCallbackKey)));
        assertTrue(logged("MobileAds", "show " + AdmobAds.const_RewardInterstitialID_High));
    }

    @Test
    public void withNoRewardedAdLoadedTheUserIsToldAndANewLoadStarts() {
        MobileAds.noFillAdUnits.add(AdmobAds.const_RewardInterstitialID_High);
        MobileAds.noFillAdUnits.add(AdmobAds.const_RewardInterstitialID_Medium);
        MobileAds.noFillAdUnits.add(AdmobAds.const_RewardInterstitialID_General);
        // Every AdMob rewarded unit and the AppLovin rewarded unit return no fill.
        AppLovinSdk.noFillAdUnits.add(ApplovinAds.const_RewardedID);
        launchAndSetCachePath();
        AppActivity.ShowReward("coins");
        settle();
        assertEquals("Video Ad Not Available, Try After Sometime!", ShadowToast.getTextOfLatestToast());
        // Showing with nothing loaded starts a new load, in which the high unit fails once.
        assertEquals(1, app.admobID_RewardInterstitial_HIGH_Retry);
        assertFalse(scripts().contains(emit(app.CommonRewardCallbackKey)));
    }

    @Test
    public void anAppLovinRewardIsPaidOnTheNextResume() {
        launchAndSetCachePath();
        await(() -> app._applovin.isRewardAdLoaded());
        AppActivity.ShowReward("gems");
        // An AppLovin reward only sets the flag; the key is not sent while the app stays in front.
        await(() -> app.giveRewardOnResume);
        assertFalse(scripts().contains(emit("gems")));

        // A pause and a resume deliver the reward: the common callback, then the key, as the last
        // two scripts, and the flag is cleared.
        controller.pause().resume();
        List<String> scripts = scripts();
        assertEquals(emit(app.CommonRewardCallbackKey), scripts.get(scripts.size() - 2));
        assertEquals(emit("gems"), scripts.get(scripts.size() - 1));
        assertFalse(app.giveRewardOnResume);
    }

    @Test
    public void remoteConfigDefaultsComeFromTheXmlAndFetchedValuesApply() {
        launchAndSetCachePath();
        // With only the XML defaults, no update or more-apps event is sent, the floor flag is on,
        // and the retry count is 1.
        assertFalse(scripts().contains(emit("RemoteUpdateAvailable")));
        assertFalse(scripts().contains(emit("RemoteConfigMoreApps")));
        assertTrue(app.remote_isAdFloorEnable);
        assertEquals(1, app.remote_Ad_RetryCount);

        // This publish with VersionCode 31 updates both retry counts but sends no update event;
        // the later one with VersionCode 40 does send it.
        FirebaseRemoteConfig.publish(Map.of("ForceUpdate", "true", "VersionCode", "31",
                "RetryCount", "3", "RetryCountHigh", "2"));
        await(() -> app.remote_Ad_RetryCount == 3);
        assertEquals(2, app.remote_Ad_RetryCount_HIGH);
        assertFalse(scripts().contains(emit("RemoteUpdateAvailable")));

        FirebaseRemoteConfig.publish(Map.of("VersionCode", "40", "isShowMoreApps", "true"));
        await(() -> scripts().contains(emit("RemoteConfigMoreApps")));
        assertTrue(scripts().contains(emit("RemoteUpdateAvailable")));
    }

    @Test
    public void withTheFloorFlagOffTheHighAndMediumIdsAreSkipped() {
        // AppLovin is also turned off, so the general AdMob units are all that is left once the
        // floor flag skips the high and medium ones.
        serverConfig(Map.of("isAdFloorEnable", "false", "isApplovinModelOn", "false"));
        launchAndSetCachePath();
        assertFalse(app.remote_isAdFloorEnable);
        AppActivity.loadInterstitial();
        AppActivity.loadRewardAd();
        await(() -> app._admobAds.isInterstitialLoaded() && app._admobAds.isRewardLoaded());
        assertFalse(app._admobAds.isHIGHInterstitialLoaded() || app._admobAds.isMEDInterstitialLoaded());
        assertFalse(app._admobAds.isHIGHRewardLoaded() || app._admobAds.isMEDRewardLoaded());
    }

    @Test
    public void appLovinOffByRemoteConfigIsNotStarted() {
        serverConfig(Map.of("isApplovinModelOn", "false"));
        launchAndSetCachePath();
        settle();
        // With AppLovin off, its SDK is never initialized, and showBanner finds no AppLovin banner
        // in the content view.
        assertFalse(app._applovin.isSdkInitialized);
        app.showBanner();
        assertNull(applovinBanner());
    }

    @Test
    public void theAppLovinBannerIsShownAndHiddenButNotWithAdsRemoved() {
        launchAndSetCachePath();
        await(() -> applovinBanner() != null);
        // The banner is created hidden, following BannerLastState, until showBanner is called.
        assertEquals(View.GONE, applovinBanner().getVisibility());
        AppActivity.me.showBanner();
        assertEquals(View.VISIBLE, applovinBanner().getVisibility());
        AppActivity.me.hideBanner();
        assertEquals(View.GONE, applovinBanner().getVisibility());

        // The first activity is destroyed before the removed-ads relaunch; with ads removed,
        // createBanner returns before building any view.
        controller.pause().stop().destroy();
        removeAdsBeforeLaunch();
        launchAndSetCachePath();
        AppActivity.me.showBanner();
        settle();
        assertNull(applovinBanner());
    }
}
