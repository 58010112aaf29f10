/*
 * Hosts a Cocos2d-x JavaScript game and connects its script to Android services: ads, in-app
 * billing, Google and Firebase sign-in, Firestore, Remote Config, analytics, consent and the
 * notification permission. Static entry points called from script all act on the single instance
 * held in me, which onCreate sets. Results go back to script as cc.game.emit events through
 * callBackToJS. While the activity is not resumed, callBackToJS parks them in callbackStack and
 * onResume replays them. Startup runs in order: onCreate prepares preferences, the assets folder,
 * the ad-interval timer and the billing objects. The script then calls setCachePath, which creates
 * the ad wrappers and starts Remote Config and consent work; the consent outcome initializes
 * MobileAds, after which ad loads stop returning early.
 */
package org.cocos2dx.javascript;



import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.os.ConfigurationCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Extends Cocos2dxActivity, which supplies the GL surface through onCreateView. Most lifecycle
 * overrides below also forward the event to SDKWrapper, each inside its own try/catch, so a
 * failing forward only prints a stack trace.
 */
public class AppActivity extends Cocos2dxActivity {

    public static final String TAG = AppActivity.class.getSimpleName();
    /**
     * Assigned in onCreate only when this activity is the task root. Every static method
     * dereferences it without a null check, so none of them may run before that onCreate.
     */
    public static AppActivity me;

    /**
     * Sent to script as a string and parsed with Integer.parseInt in setRemoteConfigForAd for the
     * forced-update check, so it must stay a plain decimal number.
     */
    String VersionCode_Local = "31";
    String VersionName_Local = "1.3.1";

    AdmobAds _admobAds;
    ApplovinAds _applovin;

    playBilling _playBilling;
    samsungBilling _samsungBilling;
    catappultIAP _catappultBilling;
    /**
     * Each of these three lists is rebuilt by setIAPList on every initBilling call; the two
     * subscription lists are left empty there.
     */
    ArrayList<String> InAppList; //For In App Purchase
    ArrayList<String> InAppSubscriptionList; //For subscription
    ArrayList<String> InAppSubscriptionListPlan; //For subscription planId
    FirebaseFirestore database;
    GoogleSignInClient mGoogleSignInClient;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    public String assetsDirectoryPath;
    /**
     * Combined with the package name to form the SharedPreferences file name opened in onCreate.
     * Changing it starts a fresh preference file and loses saved state such as the ad-removal flag
     * and the cached sign-in.
     */
    public String SharedPreferencesPrefix = "MyPrefInApp";
    public String RemoveAdSharedKey = "isAdRemovedSuccess";
    public String LanguageSharedKey = "setLanguageOnce";
    public String priceCallbackKey = "UPATESHOPCURRENCY";
    public String removeAdsIAPKey = "com.magicgame.icecreamfever.removeads";
    public String subscriptionIAPKeyPrefix = "premium";
    /**
     * The fields from here to FullAdSuccessCallbackKey are event names passed to callBackToJS, so
     * each must match a listener name on the script side exactly.
     */
    public String IAPPurchaseCallbackKey = "INAPPCALLBACK";
    public String isAdPurchasedCallbackKey = "isAdPurchasedCallback";
    public String SubscriptionActiveCallbackKey = "MDSubscriptionActiveCallback";
    public String CommonRewardCallbackKey = "CONSTANT_COMMONADREWARDCALLBACK";
    public String LoadingHideCallbackKey = "mChef_HideLoading";
    public String FullAdSuccessCallbackKey = "MD_FASucBack";
    private FirebaseAuth mAuth;

    public final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Set to true by initializeAdmobMobileAdsSdk just before the MobileAds initialization task
     * starts, not when it completes. loadRewardAd and loadInterstitial return at once while it is
     * false.
     */
    public boolean isMobileAdsSdkInitialized = false;

    /**
     * Seconds between allowed interstitials. onCreate sets 120 for stores other than Play, and
     * setRemoteConfigForAd replaces the value later. A value below 1 makes startFullAdTimer open
     * the gate at once.
     */
    private int FullAdTIMER_INTERVAL = 60; //in second
    /**
     * Gate checked by showInterstitial. It is cleared when the timer starts and set back to true
     * only by timerRunnable, once the interval has elapsed.
     */
    boolean isFullAdIntervalTimeOver = false;
    private Handler handler;
    private Runnable timerRunnable;

    public String rewardKey = "";
    /**
     * remote_Ad_RetryCount comes from the RetryCount Remote Config key. The HIGH counters below
     * are compared against remote_Ad_RetryCount_HIGH to choose between the high and the medium
     * floor requests.
     */
    int remote_Ad_RetryCount = 1;
    int remote_Ad_RetryCount_HIGH = 1;
    int admobID_Interstitial_MED_Retry = 0;
    int admobID_Interstitial_HIGH_Retry = 0;
    int admobID_RewardInterstitial_MED_Retry = 0;
    int admobID_RewardInterstitial_HIGH_Retry = 0;
    int admobID_RewardVideo_MED_Retry = 0;
    public boolean remote_isAdFloorEnable = true;

    String UserID = null;
    String UserFirstName = null;
    String UserLastName = null;
    String Email = null;
    /**
     * Loaded from preferences in onCreate and set to true by removeAdsPurchasedCallback or
     * subscriptionActiveCallback. While it is true, interstitials, the rectangle ad and the banner
     * are not shown.
     */
    boolean isAdRemoved;
    /**
     * Records whether the banner was last asked to show or to hide. It is updated even when
     * _applovin is disabled or not yet created.
     */
    public boolean BannerLastState = false;
    public ConsentInformation consentInformation;
    String device_ID = null;
    /**
     * While true, ad loads, Firestore reads and writes, and analytics events all return early.
     */
    public boolean isIAPWorking = false;
    public boolean isPurchaseRedirect = false;

    //FCM
    private boolean checkForFCmOnceOnResume = false;
    /**
     * Reward amounts as strings, filled from the launch intent extras in onResume or by
     * addMessageReward. A non-empty value in any of the three means a message reward is pending.
     */
    String coinReward;
    String diamondReward;
    String boosterReward;

    //Firebase Event Logging
    public FirebaseAnalytics mFirebaseAnalytics = null;
    SharedPreferences pref = null;
    boolean androidSetup2Once = false;
    boolean isandroidSetupDone = false;
    /**
     * Network country ISO code from getCountryCode. It can be null when no telephony service is
     * available, and it is written into Firestore and the support mail body as it stands.
     */
    String CountryCode = "";
    boolean isEnableAdEventLog = false;
    /**
     * Passed unchanged as the first value of nativeSetupCallback.
     */
    String Today_Date = "-1";
    /**
     * Request code for the browser and store pages started from this activity; onActivityResult
     * only logs when one of them returns.
     */
    Integer webViewRequestCode = 3333;
    /**
     * True between onResume and onPause. While it is false, callBackToJS queues events instead of
     * emitting them and callScriptMethod drops them.
     */
    boolean isGameResume = false;
    /**
     * When set, the next onResume clears it and emits the common reward event, followed by
     * rewardKey if that is non-empty.
     */
    public boolean giveRewardOnResume = false;
    /**
     * Overwritten from the isApplovinModelOn Remote Config key. When false, every _applovin show
     * and load path is skipped in favour of AdMob.
     */
    private boolean isApplovinEnabled = true;

    // Define the callbackStack object as a Hashmap<String, String[]>
    Map<String, String[]> callbackStack = new HashMap<>();

    /**
     * Sets up what must exist before the script calls in. Failures inside the try block are only
     * logged, which can leave later fields such as pref or the billing objects null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A second instance launched into an existing task stops here, so me, pref and the billing
        // objects stay those of the first instance. onDestroy makes the same check before tearing
        // down SDKWrapper.
        if (!isTaskRoot()) {
            return;
        }
        enableFullScreen();
        SDKWrapper.getInstance().init(this);
        me = this;
        Constants.STORE = Constants.STORE_PLAY; // Set for build for Google Play, Samsung Store or Catapult Store
        device_ID = getDeviceIdLocal(me); //Device id

        try {
            // Opened in private mode; isAdRemoved defaults to false when the key was never saved.
            pref = getSharedPreferences(SharedPreferencesPrefix + getPackageName(), MODE_PRIVATE);
            isAdRemoved = pref.getBoolean(RemoveAdSharedKey,false);

            // Folder under internal storage that is passed to script in both setup callbacks.
            // mkdirs creates any missing parents, and its result is not checked.
            assetsDirectoryPath = this.getFilesDir().getAbsolutePath() + File.separator + "assets";
            PRINTLOG("internalPathForAssets - " + assetsDirectoryPath);
            File assetsDirectory = new File(assetsDirectoryPath);
            if(!assetsDirectory.exists()){
                PRINTLOG("internalPathForAssets not exist ");
                assetsDirectory.mkdirs();
            }

            // Sets the initial interval before the timer starts. Remote Config may change the
            // field later, but the delay already posted keeps the old value.
            if(Constants.STORE != Constants.STORE_PLAY){
                FullAdTIMER_INTERVAL = 120; // For other store use 2 min FullScreen Ad Interval
            }
            isFullAdIntervalTimeOver = false;
            // Starts the countdown at launch, so no interstitial can show during the first
            // FullAdTIMER_INTERVAL seconds of the session.
            startFullAdTimer();

            //Set IAP play or sams or samsung
            _playBilling = new playBilling();
            _samsungBilling = new samsungBilling();
            _catappultBilling = new catappultIAP();
        } catch (Exception e) {
            PRINTLOG("Exception onCreate0-"+e);
        }

        // Runs outside the try block, so an exception here propagates out of onCreate.
        CountryCode = getCountryCode(me);
    }

    /**
     * Picks the first ready source in a fixed order: AdMob high floor, AdMob medium floor,
     * _applovin when enabled, then the general AdMob unit. The first two branches call the same
     * ShowReward, and _admobAds decides which unit to show. When nothing is ready it shows a toast
     * and starts a new load. The key is kept in rewardKey so onResume can emit it when
     * giveRewardOnResume is set.
     */
    public static void ShowReward(String keyNameToCallback) {
        me.PRINTLOG("ShowReward call");
        try {
            me.rewardKey = keyNameToCallback;
            if (me._admobAds.isHIGHRewardLoaded()) {
                me._admobAds.ShowReward(keyNameToCallback);
            } else if (me._admobAds.isMEDRewardLoaded()) {
                me._admobAds.ShowReward(keyNameToCallback);
            } else if (me.isApplovinEnabled && me._applovin.isRewardAdLoaded()) {
                me._applovin.showRewardAd();
            } else if (me._admobAds.isRewardLoaded()) {
                me._admobAds.ShowReward(keyNameToCallback);
            } else {
                me.showToast("Video Ad Not Available, Try After Sometime!");
                loadRewardAd();
            }
        } catch (Exception e) {
            Log.e(TAG, "ShowReward exc -"+e);
        }
    }

    /**
     * Does nothing until MobileAds initialization has been requested, or while a purchase is
     * running. Example: with remote_Ad_RetryCount_HIGH at 1, a high retry counter of 0 or 1
     * requests the high floor unit, and a value of 2 falls through to the medium one.
     */
    public static void loadRewardAd(){
        try {
            if(!me.isMobileAdsSdkInitialized) {
                me.PRINTLOG("AppActivityRewarded loadRewardAd isMobileAdsSdkInitialized false - return");
                return;
            }
            if (me.isIAPWorking) {
                me.PRINTLOG("AppActivityRewarded loadRewardAd isIAPWorking - return");
                return;
            }
            me.PRINTLOG("AppActivityRewarded loadRewardAd call");

            // Try the high floor first until its retry limit is passed
            if (me.admobID_RewardInterstitial_HIGH_Retry <= me.remote_Ad_RetryCount_HIGH) {
                me.loadRewardedAd_Admob_HIGH();
            } else {
                // otherwise load the medium floor id
                me.loadRewardedAd_Admob_MED();
            }

        } catch (Exception e) {
            Log.e(TAG, "loadRewardAd exc -"+e);
        }
    }

    /**
     * Uses the same gating and the same high-versus-medium choice as loadRewardAd, plus an early
     * return once ads have been removed.
     */
    public static void loadInterstitial(){
        try {
            if(!me.isMobileAdsSdkInitialized) {
                me.PRINTLOG("AppActivityInterstitial isMobileAdsSdkInitialized false - return");
                return;
            }

            if (me.isIAPWorking) {
                me.PRINTLOG("AppActivityInterstitial isIAPWorking - return");
                return;
            }

            if(me.isAdRemoved){
                me.PRINTLOG("AppActivityInterstitial isAdRemoved - return");
                return;
            }

            me.PRINTLOG("AppActivityInterstitial loadInterstitial Call");

            // Try the high floor first until its retry limit is passed
            if (me.admobID_Interstitial_HIGH_Retry <= me.remote_Ad_RetryCount_HIGH) {
                me.loadInterstitial_Admob_HIGH();
            } else {
                // otherwise load the medium floor id
                me.loadInterstitial_Admob_Med();
            }
        } catch (Exception e) {
            Log.e(TAG, "loadInterstitial exc -"+e);
        }
    }

    /**
     * Every path that shows nothing emits LoadingHideCallbackKey, including the exception path, so
     * the script can drop its loading state. The source order matches ShowReward. When nothing is
     * loaded, it also starts a fresh load for the next call.
     */
    public static void showInterstitial() {
        me.PRINTLOG("showInterstitial call");
        try {
            if(me.isAdRemoved) {
                me.PRINTLOG("showInterstitial call isAdRemoved - return");
                me.callBackToJS(me.LoadingHideCallbackKey);
                return;
            }
            if(!me.isFullAdIntervalTimeOver){
                me.PRINTLOG("showInterstitial call isFullAdIntervalTimeOver - return");
                me.callBackToJS(me.LoadingHideCallbackKey);
                return;
            }
            if (me._admobAds.isHIGHInterstitialLoaded()) {
                me._admobAds.showInterstitial();
            } else if (me._admobAds.isMEDInterstitialLoaded()) {
                me._admobAds.showInterstitial();
            } else if (me.isApplovinEnabled && me._applovin.isInterstitialLoaded()) {
                me._applovin.showInterstitialAd();
            } else if (me._admobAds.isInterstitialLoaded()) {
                me._admobAds.showInterstitial();
            } else {
                me.callBackToJS(me.LoadingHideCallbackKey);
                loadInterstitial();
            }
        } catch (Exception e) {
            me.callBackToJS(me.LoadingHideCallbackKey);
            Log.e(TAG, "showInterstitial exc -"+e);
        }
    }

    /**
     * Blocked after ad removal. hideRectAd below is not blocked, so a rectangle that is already
     * visible can still be hidden.
     */
    public static void showRectAd(){
        if(me.isAdRemoved)
            return;
        if(me._admobAds != null) {
            me._admobAds.showRectAd();
        }
    }

    public static void hideRectAd(){
        if(me._admobAds != null) {
            me._admobAds.hideRectAd();
        }
    }



    //Google Play Games
    public void initLeaderboard() {
    }
    public static void showLeaderboard() {
        Log.d("Leaderboard", "showLeaderboard: ");
    }
    public static void submitScore(final int scoreToSubmit) {
    }

    /**
     * Every activity launched for a result in this class goes through here. A null intent returns
     * without launching; otherwise the intent is passed to BrandSafetyUtils.detectAdClick before
     * it is started.
     */
    public static void safedk_Activity_startActivityForResult(Activity activity, Intent intent, int requestCode) {
    	Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
    	if(intent == null) return;
    	BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Works like the previous wrapper but calls plain Context.startActivity; the mail composer
     * uses it.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
    	Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    	if(intent == null) return;
    	BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
		context.startActivity(intent);
    }

    /**
     * Every touch is reported to DetectTouchUtils before normal dispatch, and the result of the
     * superclass dispatch is returned unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DetectTouchUtils.activityOnTouch("org.coco2dx", ev);
    	return super.dispatchTouchEvent(ev);
    }

    /**
     * Only logs. isMobileAdsSdkInitialized was already set before initialization began, so nothing
     * waits on this callback.
     */
    private static void onInitializationComplete(InitializationStatus status) {
        // You get this call after all adapters are initialized.
        Log.e(TAG, "onInitializationComplete: ");
    }

    //---------------------------START COCOS JAVA CALLBACK-------------------------------

    public void androidSetup(){
        // Called from script. Marking setup done makes onPause and onResume start sending music
        // events. FirebaseApp is initialized here and again in setCachePath.
        PRINTLOG("androidSetup call");
        isandroidSetupDone = true;
        try {
            FirebaseApp.initializeApp(me);
        } catch (Exception e) {
            PRINTLOG("Exception onCreate-"+e);
        }
        androidSetup2();
    }

    /**
     * Guarded by androidSetup2Once, so nativeSetupCallback goes out at most once per instance,
     * even if androidSetup runs again.
     */
    private void androidSetup2(){
        if(androidSetup2Once)
            return;
        androidSetup2Once = true;
        PRINTLOG("androidSetup2 call");
        //Call to Cocos
        String[] InputParams = {Today_Date, assetsDirectoryPath, VersionName_Local, VersionCode_Local, getLanguageCode()};
        callBackToJS("nativeSetupCallback",InputParams);
    }

    //-------------AFTER COCOS RESPONSE REQUIRED ASSETS PATH-------------------
    public static void setCachePath(){
        // Second handshake from script, once it has the assets path. It repeats the path,
        // initializes Firebase, starts ad, Remote Config and consent setup, then reports the saved
        // ad-removal state as "true" or "false".
        me.PRINTLOG("setCachePath call");
        String[] InputParams = {me.assetsDirectoryPath};
        me.callBackToJS("androidCachePathCallback", InputParams);

        //other required stuffs
        me.isandroidSetupDone = true;
        try {
            FirebaseApp.initializeApp(me);
        } catch (Exception e) {
            me.PRINTLOG("Exception onCreate-"+e);
        }
        // Must come before the consent flow can reach initializeAdsSdk, because InitAdsTask
        // creates the rectangle ad only if _admobAds already exists.
        me.callAfterCocosResponse();
        String isAdRemovedString = String.valueOf(me.isAdRemoved);
        String[] inputparams = {isAdRemovedString};
        me.callBackToJS(me.isAdPurchasedCallbackKey, inputparams);
    }
    //-------------------------------------------------------------------------------------
    private void callAfterCocosResponse() {
        // Runs on the UI thread, and each call creates new ad wrapper objects that replace any
        // earlier ones. Remote Config and consent each get a one-thread executor, and calling
        // shutdown right after execute lets the queued task finish before the thread ends. The two
        // load calls at the end request ads only if consent handling has already reached
        // initializeAdsSdk; otherwise they return at their first check.
        PRINTLOG("callAfterCocosResponse call");
        runOnUiThread(() -> {
            // Initialize AdsMob instance
            _admobAds = new AdmobAds();
            // Initialize Applovin instance
            _applovin = new ApplovinAds();
            ExecutorService remoteConfigExecutor = Executors.newSingleThreadExecutor();
            remoteConfigExecutor.execute(new RemoteConfigLoader());
            remoteConfigExecutor.shutdown();
            // initCMP first and after result start the ads
            ExecutorService consentExecutor = Executors.newSingleThreadExecutor();
            consentExecutor.execute(new ConsentInfoLoader());
            consentExecutor.shutdown();

            loadInterstitial();
            loadRewardAd();
        });
    }

    public static void requestNotificaiton() {
        me.askNotificationPermission();
    }

    /**
     * Has three outcomes on API 33 and later. If the permission is already granted it only logs;
     * the rationale branch also only logs, without asking; otherwise the system dialog is
     * requested with code 1010. Below API 33, posting notifications needs no runtime permission,
     * so nothing is asked.
     */
    private void askNotificationPermission() {
        try {
            PRINTLOG("askNotificationPermission 1");
            // This is only necessary for API level >= 33 (TIRAMISU)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PRINTLOG("askNotificationPermission call");
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                        PackageManager.PERMISSION_GRANTED) {
                    PRINTLOG("askNotificationPermission can post notifications");
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    PRINTLOG("askNotificationPermission display an educational UI");
                } else {
                    // Directly ask for the permission
                    PRINTLOG("askNotificationPermission Directly ask for the permission");
                    requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1010);
                }
            } else {
                PRINTLOG("askNotificationPermission else");
            }
        } catch (Exception e) {
            PRINTLOG("askNotificationPermission Exception -"+e);
        }

    }

    /**
     * Initializes the MobileAds SDK on a background thread
     */
    private class InitAdsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on an AsyncTask worker thread. createRectAd is called as soon as initialize
         * returns, without waiting for the completion listener.
         */
        protected Void doInBackground(Void... arg0) {

            // Initialize the Google Mobile Ads SDK.
            MobileAds.initialize(AppActivity.this, status -> onInitializationComplete(status));
            // Create the rectangle ad
            if(_admobAds != null) {
                _admobAds.createRectAd();
            }
            return null;
        }
    }

    /**
     * Each call starts a new InitAdsTask. The consent paths in ConsentInfoLoader reach it through
     * initializeAdsSdk.
     */
    private void initializeAdmobMobileAdsSdk() {
        PRINTLOG("initializeMobileAdsSdk call");
        isMobileAdsSdkInitialized = true;
        // Initialize MobileAds sdk on background
        new InitAdsTask().execute();
    }

    /**
     * The flag is only ever set here and never cleared; sendFirebaseEvent sends nothing until it
     * is set.
     */
    private void enableAdEventLog(){
        PRINTLOG("enableAdEventLog call");
        isEnableAdEventLog = true;
    }

    public static boolean isFCMAvailable(){
        return me.isFCMAvailableLocal();
    }

    /**
     * An amount counts when it is non-null and non-empty. Example: coinReward "50" with the others
     * null gives true; after clearFCMData all three are "" and the result is false.
     */
    public boolean isFCMAvailableLocal(){
        try {
            boolean isAvailable =
                    ((coinReward != null && coinReward.length() > 0) || (diamondReward != null && diamondReward.length() > 0) || (boosterReward != null && boosterReward.length() > 0));
            if (isAvailable)
                return true;
        } catch (Exception e) {
            PRINTLOG("Exception isFCMAvailable-"+e);
        }
        return false;
    }

    public static void verifyFCMReward() {
        me.verifyFCMRewardLocal();
    }

    /**
     * Emits addMessageReward with all three amounts in coin, diamond, booster order, including
     * empty or null ones. It does not clear them, so the script must call clearFCMData, or the
     * same reward is reported again.
     */
    public void verifyFCMRewardLocal() {
        PRINTLOG("verifyFCMReward: ");
        try {
            boolean isAvailable =
                    ((coinReward != null && coinReward.length() > 0) || (diamondReward != null && diamondReward.length() > 0) || (boosterReward != null && boosterReward.length() > 0));
            PRINTLOG("verifyFCMReward: " + isAvailable + this.coinReward + this.diamondReward + this.boosterReward);
            if (!isAvailable)
                return;

            String[] InputParams = {this.coinReward, this.diamondReward, this.boosterReward};
            callBackToJS("addMessageReward", InputParams);

        } catch (Exception e) {
            PRINTLOG("Exception verifyFCMReward-"+e);
        }
    }
    /**
     * Uses empty strings rather than null; the availability checks treat both as absent.
     */
    public static void clearFCMData(){
        try {
            me.coinReward = "";
            me.diamondReward = "";
            me.boosterReward = "";
        } catch (Exception e) {
            me.PRINTLOG("Exception clearFCMData-"+e);
        }
    }

    /**
     * Matches the type case-sensitively against coin, diamond and booster, and ignores any other
     * value. A later amount for the same type overwrites the earlier one. A null type throws
     * inside the try and is only logged.
     */
    public void addMessageReward(String Reward, String amount){
        me.PRINTLOG(amount + "Free" + Reward + "Received");
        try {
            if (Reward.equals("coin")) {
                coinReward = amount;
            }
            if (Reward.equals("diamond")) {
                diamondReward = amount;
            }
            if (Reward.equals("booster")) {
                boosterReward = amount;
            }
        } catch (Exception e) {
            me.PRINTLOG("Exception addMessageReward-"+e);
        }

    }

    public static void getVersionName() {
        me.getVersionNameLocal();
    }

    /**
     * Sends VersionCode_Local, for example "31", not the version name, under APPVERSIONNAME.
     */
    public void getVersionNameLocal() {
        PRINTLOG("getVersionName: getVersionName");
        try {
            String[] InputParams = {this.VersionCode_Local};
            callBackToJS("APPVERSIONNAME", InputParams);
        } catch (Exception e) {
            PRINTLOG("Exception getVersionName-"+e);
        }
    }

    /**
     * The Google sign-in paths overwrite this with the user id they load or store.
     */
    public static void setUserId(String userId) {
        me.UserID = userId;
    }

    /**
     * The AdMob load helpers null-check _admobAds because it exists only after
     * callAfterCocosResponse has run.
     */
    public void loadInterstitial_Admob_GEN(){
        PRINTLOG("AppActivityInterstitial loadInterstitial_Admob Call");
        if(_admobAds != null) {
            _admobAds.loadInterstitial();
        }
    }
    public void loadInterstitial_Admob_HIGH(){
        PRINTLOG("AppActivityInterstitial loadInterstitial_Admob_HIGH Call");
        if(_admobAds != null) {
            _admobAds.requestInterstitialHIGH();
        }
    }

    public void loadInterstitial_Admob_Med(){
        PRINTLOG("AppActivityInterstitial loadInterstitial_Admob_Med Call");
        if(_admobAds != null) {
            _admobAds.requestInterstitialMedium();
        }
    }

    /**
     * Falls back to the general AdMob unit when _applovin is disabled; _applovin itself is not
     * null-checked.
     */
    public void loadInterstitial_Applovin(){
        PRINTLOG("AppActivityInterstitial loadInterstitial_Applovin Call");
        if(isApplovinEnabled) {
            _applovin.loadInterstitialAd();
        }else {
            loadInterstitial_Admob_GEN();
        }
    }

    public void loadRewardedAd_Admob_HIGH(){
        if(_admobAds != null) {
            _admobAds.requestInterstitialRewardAd_HIGH();
        }
    }

    public void loadRewardedAd_Admob_MED(){
        if(_admobAds != null) {
            _admobAds.requestInterstitialRewardAd_MED();
        }
    }

    public void loadRewardedAd_Admob_GEN(){
        if(_admobAds != null) {
            _admobAds.requestInterstitialRewardAd_GEN();
        }
    }

    /**
     * Uses the same fallback as loadInterstitial_Applovin, here to the general rewarded unit.
     */
    public void loadRewardedAd_Applovin(){
        if(isApplovinEnabled) {
            _applovin.loadRewardAd();
        }else {
            loadRewardedAd_Admob_GEN();
        }
    }

    /**
     * Non-Play builds open the store page through RateUs. Play builds request the in-app review
     * flow on the UI thread and launch it only if the request succeeds. A failed request is only
     * logged, and the outcome of the launched flow is ignored.
     */
    public void RateUsActionIAP() {
        PRINTLOG("RateUsActionIAP1");
        if(Constants.STORE != Constants.STORE_PLAY){
            RateUs();
        } else{
            try {
                me.runOnUiThread(() -> {
                ReviewManager manager = ReviewManagerFactory.create(me);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        PRINTLOG("task.isSuccessful");
                        ReviewInfo reviewInfo = task.getResult();
                        Task flow = manager.launchReviewFlow(me, reviewInfo);
                        flow.addOnCompleteListener(task2 -> {
                        });
                    } else {
                        PRINTLOG("run: IAP Manual");
                    }
                });
                });
            } catch (Exception e) {
                PRINTLOG("Exception RateUsActionIAP-"+e);
            }
        }
    }

    public static void GoogleSignIn()
    {
        me.GoogleSignInLocal();
    }
    /**
     * If Firebase already has a signed-in user and a non-empty email is cached, it emits
     * MDGLoginSuccess without showing any UI. The payload joins id, first name, last name and
     * email with hyphens, e.g. "u1-Ann--x" when the last name is empty. Otherwise it builds the
     * sign-in client once, asking for an ID token and the email, and launches the sign-in screen
     * with request code 2, which onActivityResult handles.
     */
    public void GoogleSignInLocal() {
        PRINTLOG("GoogleSignIn call");
        try {

            if(me.mAuth == null){
                me.mAuth = FirebaseAuth.getInstance();
            }
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            if (currentUser != null) {
                PRINTLOG("GoogleSignIn call user available");
                //Call to Cocos
                UserID = pref.getString("UserID", "");
                UserFirstName = pref.getString("UserFirstName", "");
                UserLastName = pref.getString("UserLastName", "");
                Email = pref.getString("email", "");
                if(!Email.equals("")){
                    String[] InputParams = {UserID + "-" + UserFirstName + "-" + UserLastName + "-" + Email};
                    callBackToJS("MDGLoginSuccess",InputParams);
                    return;
                }
            }
            if(mGoogleSignInClient == null){
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(S1.b_2.c))
                    .requestEmail()
                    .build();
                mGoogleSignInClient = GoogleSignIn.getClient(me, gso);
            }
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            safedk_Activity_startActivityForResult(me, signInIntent, 2);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Needs the client built by GoogleSignInLocal and returns when it is null. A successful silent
     * sign-in passes the ID token to firebaseAuthWithGoogle; a failure is only logged.
     */
    public void SilentSignIn() {
        if(mGoogleSignInClient == null){
            return;
        }
        try {
            mGoogleSignInClient.silentSignIn().addOnCompleteListener(
                this,
                task1 -> {
                    try {
                        GoogleSignInAccount account = task1.getResult(ApiException.class);
                        Log.d("FirebaseManager", "firebaseAuthWithGoogle:" + account.getId());
                        firebaseAuthWithGoogle(account.getIdToken());
                    } catch (ApiException e) {
                        // The ApiException status code indicates the detailed failure reason.
                        Log.w("FirebaseManager", "Google sign in failed", e);
                    }
                }
            );
        } catch (Exception e) {
            PRINTLOG("" + e);
        }
    }

    /**
     * super and SDKWrapper receive every result first. Request code 2 is the Google sign-in
     * launched by GoogleSignInLocal.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(requestCode == webViewRequestCode) {
            PRINTLOG("onActivityResult webview");
        }

        if(requestCode == 2) {
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // Google Sign In was successful, authenticate with Firebase
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    PRINTLOG("firebaseAuthWithGoogle:" + account.getId());
                    firebaseAuthWithGoogle(account.getIdToken());

                } catch (ApiException e) {
                    PRINTLOG("Google sign in failed - "+e);
                }
            } catch (Exception e) {
                PRINTLOG("Exception onActivityResult3-"+e);
            }
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase credential. On success it stores the id,
     * display name, an always-empty last name, the email and the token in preferences, which lets
     * GoogleSignInLocal skip the UI on later calls. It then emits FBLOGINSUCCESSED, a different
     * event from the cached path's MDGLoginSuccess, and calls saveEmail. A failed sign-in is only
     * logged.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        PRINTLOG("firebaseAuthWithGoogle token- " + idToken);
        try {
            AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
            if(me.mAuth == null){
                me.mAuth = FirebaseAuth.getInstance();
            }
            if (mAuth != null) {
                mAuth.signInWithCredential(credential)
                        .addOnCompleteListener(this, task -> {
                            if (task.isSuccessful()) {
                                // Sign in success, update UI with the signed-in user's information
                                FirebaseUser user = mAuth.getCurrentUser();
                                PRINTLOG("signInWithCredential:success - user.getEmail" + user.getDisplayName() + user.getEmail());
                                UserID = user.getUid();
                                UserFirstName = user.getDisplayName();
                                UserLastName = "";
                                Email = user.getEmail();
                                //Save accross restart
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("UserID", UserID);
                                editor.putString("UserFirstName", UserFirstName);
                                editor.putString("UserLastName", UserLastName);
                                editor.putString("email", Email);
                                editor.putString("existingGoogleIdToken", idToken);
                                editor.apply();

                                //Call to Cocos
                                String[] InputParams = {UserID + "-" + UserFirstName + "-" + UserLastName + "-" + Email};
                                callBackToJS("FBLOGINSUCCESSED",InputParams);
                                saveEmail();
                            } else {
                                // If sign in fails, display a message to the user.
                                PRINTLOG("signInWithCredential:failure - " + task.getException());
                            }
                        });
            }else{
                PRINTLOG("mAuth null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The page opened depends on Constants.STORE and defaults to the Play listing for this
     * package. It is opened with webViewRequestCode, whose result is only logged.
     */
    public void RateUs()
    {
        try {
            String packageName = me.getPackageName();
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            if(Constants.STORE == Constants.STORE_SAMSUNG) {
                uri = Uri.parse("https://galaxystore.samsung.com/detail/" + packageName);
            }else if(Constants.STORE == Constants.STORE_CATAPPULT) {
                uri = Uri.parse("https://ice-cream-fever-cooking-game.en.aptoide.com/app");
            }
            // Create a new intent to view the URI
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);
            // Start the Intent
            safedk_Activity_startActivityForResult(me, storeIntent, webViewRequestCode);
        } catch (Exception e) {
            try {
                PRINTLOG("Exception RateUs1-"+e);
            } catch (Exception e1) {
                PRINTLOG("Exception RateUs2-"+e1);
            }
        }

    }

    /**
     * Pauses the game music in the script first, then opens the URL in a new task. A malformed or
     * unhandled URL ends in the catch and is only logged.
     */
    public void openLink(String url) {
        try {
            callBackToJS("CONSTANT_COMMONGAMEPAUSEMUSIC");
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safedk_Activity_startActivityForResult(this, i, webViewRequestCode);
        } catch (Exception e) {
            PRINTLOG(e.toString());
        }
    }

    public static void OpenMailComposer(String header)
    {
        me.OpenMailComposerLocal(header);
    }
    /**
     * Builds a mailto URI. The subject carries the header, the app label and UserID; the body
     * holds a placeholder plus the device report. Uri.encode escapes both parts so spaces and
     * newlines survive inside the URI.
     */
    public void OpenMailComposerLocal(String header) {

        try {
            Intent sendIntent = new Intent("android.intent.action.VIEW");
            sendIntent.setData(Uri.parse(
                "mailto:" + "support@studio.example" +
                "?subject=" + Uri.encode(header+" - Ice Cream Fever : Cooking Games Android" + " - " + me.UserID) + "&body=" +
                        Uri.encode("Your Text Here" + " \n \n \n " + me.getDeviceSuperInfo())));
            safedk_Context_startActivity(me, sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an account deletion web page with UserID as a query value, and does nothing when no
     * user id is known.
     */
    public void OpenMailComposerAccountDeleteRequest(){
        if(UserID == null || UserID.isEmpty())
            return;

        try {
            Intent deleteAccountIntent = new Intent(Intent.ACTION_VIEW);
            deleteAccountIntent.setData(Uri.parse("https://accounts.example/deleteaccount.html?userid="+UserID));
            // Start the Intent
            safedk_Activity_startActivityForResult(me, deleteAccountIntent, webViewRequestCode);
        } catch (Exception e) {
            PRINTLOG("Exception OpenMailComposer-"+e);
        }
    }

    /**
     * Builds a multi-line report of user id, app version and code, API level, device fields and
     * country. If building it throws, a single space is returned instead.
     */
    private String getDeviceSuperInfo() {
        PRINTLOG("getDeviceSuperInfo");
        try {
            String s = "Debug-infos:";
            s += "\n User ID: " + me.UserID;
            s += "\n App Version: " + VersionName_Local + "    Code   " + VersionCode_Local;
            s += "\n OS API Level: " + android.os.Build.VERSION.SDK_INT;
            s += "\n Device: " + android.os.Build.DEVICE;
            s += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
            s += "\n BRAND: " + Build.BRAND;
            s += "\n HARDWARE: " + Build.HARDWARE;
            s += "\n MANUFACTURER: " + Build.MANUFACTURER;
            s += "\n Country: " + CountryCode;

            return s;
        } catch (Exception e) {
            PRINTLOG("Exception getDeviceSuperInfo-"+e);
        }
        return " ";

    }

    public static void downloadBundle(String bundleName){
        me.downloadBundleLocal(bundleName);
    }
    /**
     * The download runs in ImportNewLevelTask. bundleDownloaded and bundleDownloadFail below
     * report the outcome to script as DOWNLOAD_Success or DOWNLOAD_Fail, with the bundle name.
     */
    public void downloadBundleLocal(String bundleName){
        PRINTLOG("downloadLevel() called with: level = [" + bundleName + "]");

        //Call task for download bundle
        new ImportNewLevelTask(me).execute(bundleName);
    }
    public void bundleDownloadFail(String bundleName){
        //Call to Cocos
        String[] InputParams = {bundleName};
        callBackToJS("DOWNLOAD_Fail",InputParams);
    }

    public void bundleDownloaded(String bundleName){
        //Call to Cocos
        String[] InputParams = {bundleName};
        callBackToJS("DOWNLOAD_Success",InputParams);
    }

    /**
     * Skipped while a purchase is running. Firestore is obtained lazily, and the write happens
     * asynchronously in FirestoreSaveTask, so no result comes back here.
     */
    public void saveDataLocal(String Location, String DocumentID, String LevelData) {
        if(me.isIAPWorking)
            return;

        if(me.database == null) {
            me.database = FirebaseFirestore.getInstance();
        }

        PRINTLOG("saveData: " + Location);
        PRINTLOG("saveData: " + DocumentID);
        PRINTLOG("saveData: " + LevelData);
        if (me.database == null) {
            PRINTLOG("saveData: database null");
            return;
        }
        new FirestoreSaveTask(Location, DocumentID, LevelData).execute();
    }

    /**
     * Uses the same purchase gate and lazy Firestore as saveDataLocal; FirestoreReadAllData does
     * the reading.
     */
    public void readAllDataLocal() {
        if(me.isIAPWorking)
            return;

        if(me.database == null) {
            me.database = FirebaseFirestore.getInstance();
        }
        PRINTLOG("readAllData: 0");
        new FirestoreReadAllData().execute();
    }

    public static void readAllData() {
        me.readAllDataLocal();
    }
    public static void saveData(String Location, String DocumentID, String LevelDat) {
        me.saveDataLocal(Location, DocumentID, LevelDat);
    }

    /**
     * Requires a known email and uses database without creating it. Items are split on "/", and
     * the first item not equal to "0" triggers a single write: "0/0/3" writes once, on the third
     * item, and "0/0" writes nothing. The write uses set, which replaces the whole Data document
     * with a one-entry map from the email to CountryCode. On success, isIAPUserSubmitted is saved.
     */
    private void saveIAPUser(String purchaseData) {
        PRINTLOG("IAP Document!");
        if(me.Email == null)
            return;
        String[] items = purchaseData.split("/");
        for (int i = 0; i < items.length; i++) {
            // Skip empty ("0") entries; write once for the first valid one
            if ("0".equals(items[i]))
                continue;
            PRINTLOG("IAP Document! isvalid");
            try {
                String[] Emails = {me.Email};
                String[] CountryCodes = {CountryCode};
                Map<String, Object> myMap = new HashMap<>();
                for (int j = 0; j < Emails.length; j++) {
                    myMap.put(Emails[j], CountryCodes[j]);
                }
                me.database.collection("IAPUserAndroid").document("Data")
                        .set(myMap)
                        .addOnSuccessListener(result -> {
                            PRINTLOG("IAPUser DocumentSnapshot successfully written - IAP");
                            SharedPreferences.Editor editor = me.pref.edit();
                            editor.putBoolean("isIAPUserSubmitted", true);
                            editor.apply();
                        })
                        .addOnFailureListener(error -> PRINTLOG("IAPUser Error writing document" + error));
            } catch (Exception e) {
                Log.d("AppActivity", "IAP Document Exce" + e);
            }
            break;
        }
    }

    /**
     * Adds 1 to the truckKey field of the shared document with FieldValue.increment, at most once
     * per key per install. The "<key>Submitted" flag is saved as soon as the update is issued,
     * without waiting for its result. database is used without a null check.
     */
    private void saveTruckState(String truckKey) {
        PRINTLOG("saveTruckState");
        // Submit each key only once
        if(!me.pref.getBoolean(truckKey + "Submitted", false)) {
            try {
                me.database.collection("KitchenUsersAndroid").document("data").update(truckKey, FieldValue.increment(1L));
                SharedPreferences.Editor editor = me.pref.edit();
                editor.putBoolean(truckKey + "Submitted", true);
                editor.apply();
            } catch (Exception e) {
                Log.d("AppActivity", "saveTruckState Exce " + e);
            }
        }
        PRINTLOG("saveTruckState Done");
    }

    /**
     * SDKWrapper saves its state before super; the restore override below keeps the same order.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            SDKWrapper.getInstance().onSaveInstanceState(outState);
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super runs first. SDKWrapper is torn down only for the task-root instance, matching the
     * early return in onCreate.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (!isTaskRoot()) {
                return;
            }
            SDKWrapper.getInstance().onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isGameResume is cleared first, so the pause-music call below is queued in callbackStack
     * rather than emitted. The next onResume replays it just before the resume-music event.
     */
    @Override
    protected void onPause() {
        try {
            isGameResume = false;
            PRINTLOG("isGameResume-" + isGameResume);
            super.onPause();
            SDKWrapper.getInstance().onPause();
            //Call to Cocos
            if(isandroidSetupDone)
                callBackToJS("CONSTANT_COMMONGAMEPAUSEMUSIC");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works in three parts: it replays queued script events once setup is done, reads reward
     * extras from the launch intent one time, and delivers a pending ad reward. isGameResume is
     * set before anything else, so the replayed calls go straight to the script instead of being
     * queued again.
     */
    @Override
    protected void onResume() {
        try {
            isGameResume = true;
            PRINTLOG("isGameResume-" + isGameResume);
            super.onResume();
            SDKWrapper.getInstance().onResume();

            if(isandroidSetupDone) {
                // Iterate through the keys in the callbackStack Map.
                for (Map.Entry<String, String[]> entry : callbackStack.entrySet()) {
                    String eventName = entry.getKey();
                    String[] args = entry.getValue();
                    PRINTLOG("onGameResume Callback-"+eventName+"-"+Arrays.toString(args));
                    if (args.length < 1) {
                        // If the arguments are missing, call the event named with only the event name
                        callBackToJS(eventName);
                    } else {
                        // If the arguments are present, call the event named with the event name and arguments
                        callBackToJS(eventName, args);
                    }
                }

                // Clear the callbackStack after processing all pending events.
                callbackStack.clear();

                //Call to Cocos
                callBackToJS("CONSTANT_COMMONGAMERESUMEMUSIC");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //FCM Part
        if(!checkForFCmOnceOnResume) {
            checkForFCmOnceOnResume = true;
            try {
                // Only the first onResume of this instance reads the extras. Each coin, diamond or
                // booster string that is present and non-empty becomes the pending amount that
                // isFCMAvailable and verifyFCMReward report.
                Intent intent2 = getIntent();
                BaseBundle bundle = intent2.getExtras();
                if (bundle != null) {
                    PRINTLOG("bundle has extra");
                    if (bundle.containsKey("coin")) {
                        String coins = bundle.getString("coin");
                        PRINTLOG("bundle.containsKey coins-" + coins);
                        if(coins != null && coins.length() > 0) {
                            coinReward = coins;
                        }
                    }
                    if (bundle.containsKey("diamond")) {
                        String diamond = bundle.getString("diamond");
                        PRINTLOG("bundle.containsKey diamond-" + diamond);
                        if(diamond != null && diamond.length() > 0) {
                            diamondReward = diamond;
                        }
                    }
                    if (bundle.containsKey("booster")) {
                        String booster = bundle.getString("booster");
                        PRINTLOG("bundle.containsKey booster-" + booster);
                        if(booster != null && booster.length() > 0) {
                            boosterReward = booster;
                        }
                    }
                }
            } catch (Exception e) {
                PRINTLOG("Exception onResume-"+e);
            }
        }

        // Calls callScriptMethod directly rather than callBackToJS. isGameResume is already true
        // at this point, so both events are emitted: the common reward first, then rewardKey when
        // ShowReward stored one.
        if(giveRewardOnResume) {
            //Call to Cocos
            giveRewardOnResume = false;
            me.callScriptMethod("CONSTANT_COMMONADREWARDCALLBACK");
            if(me.rewardKey.length() > 0) {
                me.callScriptMethod(me.rewardKey);
            }
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            SDKWrapper.getInstance().onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        try {
            super.onRestart();
            SDKWrapper.getInstance().onRestart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SDKWrapper gets onStart before super does.
     */
    @Override
    protected void onStart() {
        try {
            SDKWrapper.getInstance().onStart();
            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent i) {
        try {
            super.onNewIntent(i);
            SDKWrapper.getInstance().onNewIntent(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super is not called, so the back key does not finish the activity by default; SDKWrapper
     * provides the only handling.
     */
    @Override
    public void onBackPressed() {
        try {
            SDKWrapper.getInstance().onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SDKWrapper sees the new configuration before super does.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            SDKWrapper.getInstance().onConfigurationChanged(newConfig);
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The EGL chooser arguments are the red, green, blue, alpha, depth and stencil sizes. That
     * gives a 16-bit RGB565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
     * stencil buffer. If construction throws, null is returned.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // Create an opaque surface view
        Cocos2dxGLSurfaceView glSurfaceView = null;
        try {
            glSurfaceView = new Cocos2dxGLSurfaceView(this);
            glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
            SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return glSurfaceView;
    }

    /**
     * Applied once, from onCreate; nothing in this class applies the flags again later.
     */
    private void enableFullScreen(){
        // Hide the status and navigation bars; they come back for a moment on a swipe
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Creates new lists on every call. The one-time product ids include removeads, matching
     * removeAdsIAPKey, and the subscription id and plan lists stay empty.
     */
    public void setIAPList(){
        try {
            InAppList = new ArrayList<>();

            InAppList.add("com.magicgame.icecreamfever.hotoffer");
            InAppList.add("com.magicgame.icecreamfever.sweetoffer");
            InAppList.add("com.magicgame.icecreamfever.crunchyoffer");
            InAppList.add("com.magicgame.icecreamfever.primeoffer");
            InAppList.add("com.magicgame.icecreamfever.goldfishoffer");

            InAppList.add("com.magicgame.icecreamfever.diamondpack1");
            InAppList.add("com.magicgame.icecreamfever.diamondpack2");
            InAppList.add("com.magicgame.icecreamfever.diamondpack3");
            InAppList.add("com.magicgame.icecreamfever.diamondpack4");
            InAppList.add("com.magicgame.icecreamfever.diamondpack5");

            InAppList.add("com.magicgame.icecreamfever.lifepack");

            InAppList.add("com.magicgame.icecreamfever.morecustomer");
            InAppList.add("com.magicgame.icecreamfever.secondchance");
            InAppList.add("com.magicgame.icecreamfever.moretime");
            InAppList.add("com.magicgame.icecreamfever.beginnerpack");
            InAppList.add("com.magicgame.icecreamfever.smartpack");
            InAppList.add("com.magicgame.icecreamfever.tastypack");
            InAppList.add("com.magicgame.icecreamfever.deliciouspack");
            InAppList.add("com.magicgame.icecreamfever.boosterpack");
            InAppList.add("com.magicgame.icecreamfever.chefpack");
            InAppList.add("com.magicgame.icecreamfever.icecreampack");
            InAppList.add("com.magicgame.icecreamfever.removeads");

            InAppSubscriptionList = new ArrayList<>();

            InAppSubscriptionListPlan = new ArrayList<>();
        } catch (Exception e) {
            PRINTLOG("Exception onCreate0-"+e);
        }
    }
    /**
     * Must run after onCreate has created the billing objects. The product lists are rebuilt
     * first, then only the billing object for Constants.STORE is set up.
     */
    public static void initBilling()
    {
        me.PRINTLOG("initBilling: ");
        me.setIAPList();
        if(Constants.STORE == Constants.STORE_PLAY){
            me._playBilling.setupIAP();
        }else if(Constants.STORE == Constants.STORE_SAMSUNG){
            me._samsungBilling.setupIAP();
        }else if(Constants.STORE == Constants.STORE_CATAPPULT){
            me._catappultBilling.setupIAP();
        }
    }
    /**
     * isPurchaseRedirect is set before the store flow starts and is not reset anywhere in this
     * class.
     */
    public static void PurchaseInApp(String priceID)
    {
        me.PRINTLOG("PurchaseInApp: "+priceID);
        me.isPurchaseRedirect = true;
        if(Constants.STORE == Constants.STORE_PLAY){
            me._playBilling.PurchaseInApp(priceID);
        }else if(Constants.STORE == Constants.STORE_SAMSUNG){
            me._samsungBilling.PurchaseInApp(priceID);
        }else if(Constants.STORE == Constants.STORE_CATAPPULT){
            me._catappultBilling.PurchaseInApp(priceID);
        }
    }
    /**
     * Posted to the UI thread so callers on the script thread can use it.
     */
    public void showToast(String text) {
        try {
            me.runOnUiThread(()->{
                if (me != null) {
                    Toast.makeText(me, text, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            PRINTLOG("Exception showToast-"+e);
        }
    }

    /**
     * Queries only the Play and STORE_SAMSUNG billing objects; for any other store this does
     * nothing.
     */
    public void callQueryAvailableProducts(){
        if(Constants.STORE == Constants.STORE_PLAY){
            _playBilling.callQueryAvailableProducts();
        }else if(Constants.STORE == Constants.STORE_SAMSUNG){
            _samsungBilling.callQueryAvailableProducts();
        }
    }

    /**
     * Hides through _applovin only when it is enabled and created; BannerLastState is cleared
     * either way.
     */
    public void hideBanner() {
        BannerLastState = false;
        if(isApplovinEnabled && _applovin != null) {
            _applovin.hideBanner();
        }
    }

    /**
     * Returns before touching BannerLastState once ads are removed.
     */
    public void showBanner() {
        if(me.isAdRemoved)
            return;
        BannerLastState = true;
        if(isApplovinEnabled && _applovin != null) {
            _applovin.showBanner();
        }
    }

    public void initializeAdsSdk() {
        initializeAdmobMobileAdsSdk();
    }

    /**
     * Applies fetched Remote Config values. Forced update example: with ForceUpdate true, local
     * code "31" and remote VersionCode 32, 31 < 32, so RemoteUpdateAvailable is emitted. The ad
     * interval read here affects only later startFullAdTimer calls, not a countdown already
     * posted. RetryCount is a string parsed with Integer.parseInt, so it must be a decimal
     * integer. When _applovin is enabled, its init runs on every apply, including those triggered
     * by real-time updates.
     */
    private void setRemoteConfigForAd(){
        PRINTLOG("AppActivitysetRemoteConfigForAd: VersionCode "+mFirebaseRemoteConfig.getLong("VersionCode"));
        PRINTLOG("AppActivitysetRemoteConfigForAd: ForceUpdate "+mFirebaseRemoteConfig.getBoolean("ForceUpdate"));
        // Update isApplovinEnabled value
        isApplovinEnabled = mFirebaseRemoteConfig.getBoolean("isApplovinModelOn");
        PRINTLOG("RemoteConfig isApplovinEnabled-"+isApplovinEnabled);

        if(mFirebaseRemoteConfig.getBoolean("ForceUpdate")){
            if (Integer.parseInt(VersionCode_Local) < mFirebaseRemoteConfig.getLong("VersionCode")) {
                PRINTLOG("Remote Config Update Available");
                //Call to Cocos
                callBackToJS("RemoteUpdateAvailable");
            }
        }
        if(mFirebaseRemoteConfig.getBoolean("isShowMoreApps")) {
            PRINTLOG("Remote Config isShowMoreApps Available");
            //Call to Cocos
            callBackToJS("RemoteConfigMoreApps");
        }

        FullAdTIMER_INTERVAL = (int) mFirebaseRemoteConfig.getLong("FullAdInterval");
        if(Constants.STORE != Constants.STORE_PLAY) {
            FullAdTIMER_INTERVAL = (int) mFirebaseRemoteConfig.getLong("FullAdInterval_Other");
        }
        PRINTLOG("AppActivitysetRemoteConfigForAd: " + "FullAdInterval " + FullAdTIMER_INTERVAL);

        remote_Ad_RetryCount_HIGH = (int) mFirebaseRemoteConfig.getLong("RetryCountHigh");
        PRINTLOG("RemoteConfig remote_Ad_RetryCount_HIGH-"+remote_Ad_RetryCount_HIGH);

        remote_isAdFloorEnable = mFirebaseRemoteConfig.getBoolean("isAdFloorEnable");

        String retryCountValue = mFirebaseRemoteConfig.getString("RetryCount");
        remote_Ad_RetryCount = Integer.parseInt(retryCountValue);
        PRINTLOG("RemoteConfig remote_Ad_RetryCount-"+remote_Ad_RetryCount);

        if(isApplovinEnabled) {
            try {

                _applovin.init();
            }catch (Exception e){
                Log.e(TAG, "v Exc -"+e );
            }

        }
    }
    /**
     * fetchAndActivate is limited by the one-hour minimum fetch interval set in
     * RemoteConfigLoader, and the listener is bound to this activity. Values are applied whenever
     * the task succeeds, even when nothing changed; a failed fetch applies nothing.
     */
    private void fetchRemoteConfig() {
        try {
            me.mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(me, task -> {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    PRINTLOG("loadRemoteConfig Config params updated: " + updated);
                    // Fetch remote config successful
                    PRINTLOG("isAdFloorEnable : " + me.mFirebaseRemoteConfig.getBoolean("isAdFloorEnable"));
                    setRemoteConfigForAd();
                } else {
                    PRINTLOG("loadRemoteConfig Config Fetch failed: ");
                }
            });
        } catch (Exception e) {
            me.PRINTLOG("fetchRemoteConfig exce -" + e);
        }
    }

    public boolean isAdPurchased() {
        return me.isAdRemoved;
    }

    /**
     * Persists the flag so it survives restarts, then reports "true" to script.
     */
    public void removeAdsPurchasedCallback(){
        SharedPreferences.Editor editor = me.pref.edit();
        editor.putBoolean(me.RemoveAdSharedKey, true);
        editor.apply();
        me.isAdRemoved = true;
        String isAdRemovedString = String.valueOf(me.isAdRemoved);
        String[] inputparams = {isAdRemovedString};
        me.callBackToJS(me.isAdPurchasedCallbackKey, inputparams);
    }

    /**
     * Unlike the purchase callback, this does not save the flag. After a restart, isAdRemoved
     * comes only from preferences until the subscription is reported again.
     */
    public void subscriptionActiveCallback(){
        me.isAdRemoved = true;
        String isAdRemovedString = String.valueOf(isAdRemoved);
        String[] inputparams = {isAdRemovedString};
        callBackToJS(isAdPurchasedCallbackKey, inputparams);
        callBackToJS(me.SubscriptionActiveCallbackKey);
    }

    public void iapPurchaseCallback(String itemID){
        String[] InputParams = {itemID};
        callBackToJS(me.IAPPurchaseCallbackKey, InputParams);
    }

    /**
     * Returns the device language, such as "en", only on the very first call per install. The flag
     * is saved before the locale is read, so later calls and a failed read both return "".
     */
    public String getLanguageCode(){
        boolean isAlreadySetLanguage =  me.pref.getBoolean(LanguageSharedKey, false);
        if(!isAlreadySetLanguage) {
            PRINTLOG("getLanguageCode call");
            SharedPreferences.Editor editor = me.pref.edit();
            editor.putBoolean(LanguageSharedKey, true);
            editor.apply();
            try {
                Locale locale = ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0);
                if (locale != null) {
                    return locale.getLanguage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * getNetworkCountryIso gives a lowercase code such as "us", or an empty string when no network
     * is registered. null is returned only when the telephony service is absent.
     */
    public String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = null;
        if (tm != null) {
            countryCodeValue = tm.getNetworkCountryIso();
        }
        return countryCodeValue;
    }

    /**
     * Returns ANDROID_ID, or null if the lookup throws.
     */
    public static String getDeviceIdLocal(Context context) {
        // device_ID like id
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Needs both UserID and Email, and returns once the isEmailSaved preference is true;
     * FirestoreSaveEmail does the write.
     */
    public void saveEmail(){
        PRINTLOG("saveEmail: ");
        if(me.UserID == null || me.Email == null)
            return;
        //Check if saved earlier
        boolean isAlreadySaved =  me.pref.getBoolean("isEmailSaved", false);
        if(isAlreadySaved)
            return;

        if(me.database == null) {
            me.database = FirebaseFirestore.getInstance();
        }
        new FirestoreSaveEmail().execute();
    }

    public void PRINTLOG(String Msg) {
        Log.d(TAG, Msg);
    }

    /**
     * Runs on the worker thread started by callAfterCocosResponse. The instance is configured only
     * when first created, with a one-hour minimum fetch interval and defaults from a resource;
     * those asynchronous settings are not awaited before the first fetch. A real-time update
     * listener is then added, and each update triggers another fetch and apply.
     */
    static class RemoteConfigLoader implements Runnable {
        @Override
        public void run() {
            try {
                me.PRINTLOG("loadRemoteConfig call");
                if(me.mFirebaseRemoteConfig == null) {
                    me.PRINTLOG("loadRemoteConfig create");
                    me.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build();
                    me.mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                    me.mFirebaseRemoteConfig.setDefaultsAsync(S1.c_2.a);
                }
                me.fetchRemoteConfig();
                me.mFirebaseRemoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
                    @Override
                    public void onError(FirebaseRemoteConfigException error) {
                        me.PRINTLOG("RemoteConfig Config update error with code: " + error.getCode() + error);
                    }

                    @Override
                    public void onUpdate(ConfigUpdate configUpdate) {
                        me.PRINTLOG("RemoteConfig Updated keys: " + configUpdate.getUpdatedKeys());
                        // The update was successful
                        me.fetchRemoteConfig();
                    }
                });
            } catch (Exception exe) {
                me.PRINTLOG("RemoteConfig loadRemoteConfig remoteconfig exce -" + exe);
            }
        }
    }
    /**
     * Every route ends in initializeAdsSdk: the request error callback, an exception while
     * requesting, and form dismissal with or without an error. loadAndShowConsentFormIfRequired
     * calls its dismissal listener even when no form needs showing, so ads also start in that
     * case.
     */
    static class ConsentInfoLoader implements Runnable {
        @Override
        public void run() {
            try {
                ConsentRequestParameters params = new ConsentRequestParameters
                        .Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .build();
                me.consentInformation = UserMessagingPlatform.getConsentInformation(me);
                me.consentInformation.requestConsentInfoUpdate(
                        me,
                        params,
                        ConsentInfoLoader::showConsentFormIfRequired,
                        ConsentInfoLoader::onConsentInfoError);
            } catch (Exception e) {
                Log.e(TAG, "initCMP Exc -" + e);
                me.initializeAdsSdk();
            }
        }
        private static void showConsentFormIfRequired(){
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                me,
                ConsentInfoLoader::onConsentFormDismissed);
        }

        /**
         * Logs the error and starts ads anyway.
         */
        private static void onConsentInfoError(FormError formError) {
            me.PRINTLOG(String.format("requestConsentError %s: %s", formError.getErrorCode(), formError.getMessage()));
            me.initializeAdsSdk();
        }

        /**
         * A failure only logs a warning; ads are initialized whether or not consent was gathered.
         */
        private static void onConsentFormDismissed(final FormError loadAndShowError) {
            me.PRINTLOG("initCMP: OnConsentFormDismissedListener");
            if (loadAndShowError != null) {
                // Consent gathering failed.
                Log.w(TAG, String.format("loadAndShowError %s: %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
            }
            me.initializeAdsSdk();

        }
    }

    //----------------------------------------------------CALLBACK FOR COCOS2d------------------------------
    // Escapes a value placed inside a quoted JS string literal
    private static String escapeJs(String value) {
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled. Example: it's becomes it\'s, and a"b becomes a\"b. A null value stays null,
        // which string concatenation then writes as the text null.
        if (value == null)
            return null;
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Builds a cc.game.emit call with the event name in double quotes and up to five arguments in
     * single quotes, then evaluates it on the GL thread. Events are dropped, not queued, when the
     * activity is not resumed. With more than five arguments, str stays empty and an empty script
     * is evaluated.
     */
    public void callScriptMethod(String callback, String[] args){
        //block the execution script if not resumed
        if(!isGameResume){
            PRINTLOG("isGameResume-" + isGameResume + "-return");
            return;
        }
        try {
            String str = "";
            if(args.length == 0){
                str = "cc.game.emit(\""+escapeJs(callback)+"\")";
            }else if(args.length == 1) {
                str = "cc.game.emit(\""+escapeJs(callback)+"\",'"+escapeJs(args[0])+"')";
            }else if(args.length == 2) {
                str = "cc.game.emit(\""+escapeJs(callback)+"\",'"+escapeJs(args[0])+"','"+escapeJs(args[1])+"')";
            }else if(args.length == 3) {
                str = "cc.game.emit(\""+escapeJs(callback)+"\",'"+escapeJs(args[0])+"','"+escapeJs(args[1])+"','"+escapeJs(args[2])+"')";
            }else if(args.length == 4) {
                str = "cc.game.emit(\""+escapeJs(callback)+"\",'"+escapeJs(args[0])+"','"+escapeJs(args[1])+"','"+escapeJs(args[2])+"','"+escapeJs(args[3])+"')";
            }else if(args.length == 5) {
                str = "cc.game.emit(\""+escapeJs(callback)+"\",'"+escapeJs(args[0])+"','"+escapeJs(args[1])+"','"+escapeJs(args[2])+"','"+escapeJs(args[3])+"','"+escapeJs(args[4])+"')";
            }
            try{
                String finalStr = str;
                // The only safe place to call GLThread code is in Cocos2dxHelper.runOnGLThread() as this method makes sure it's on the GLThread.
                Cocos2dxHelper.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(finalStr));
            }catch ( Exception e ) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same as above with no arguments, and it also drops the event while the activity is not
     * resumed.
     */
    public void callScriptMethod(String callback){
        //block the execution script if not resumed
        if(!isGameResume){
            PRINTLOG("isGameResume-" + isGameResume + "-return");
            return;
        }
        try {
            String str = "cc.game.emit(\""+escapeJs(callback)+"\")";
            try{
                // The only safe place to call GLThread code is in Cocos2dxHelper.runOnGLThread() as this method makes sure it's on the GLThread.
                Cocos2dxHelper.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(str));
            }catch ( Exception e ) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * While not resumed, the event is queued with an empty argument array, and onResume replays it
     * through this same method.
     */
    public void callBackToJS(String callback){
        PRINTLOG("callBackToJS: "+callback);
        if(!isGameResume){
            PRINTLOG("isGameResume-" + isGameResume + "-return-added to stack");
            callbackStack.put(callback, new String[0]);
            printPendingCallback();
            return;
        }
        try {
            callScriptMethod(callback);
        } catch (Exception e) {
            PRINTLOG("Exception callBackToJS-"+e);
        }
    }
    /**
     * Arrays of one, three, four or five arguments go through callScriptMethod. Two arguments are
     * formatted here and evaluated below. More than five emit nothing, because str stays empty.
     * Example: ("DOWNLOAD_Success", {"lvl2"}) becomes cc.game.emit("DOWNLOAD_Success",'lvl2').
     * While not resumed, the array itself is stored in callbackStack.
     */
    public void callBackToJS(String callback,String[] args){
        PRINTLOG("callBackToJSlog: "+callback);
        PRINTLOG("callBackToJSlog args.length: " + args.length);
        for(int i=0;i<args.length;i++){
            PRINTLOG("callBackToJSlog args: "+args[i]);
        }
        if(!isGameResume){
            PRINTLOG("isGameResume-" + isGameResume + "-return-added to stack");
            callbackStack.put(callback, args);
            printPendingCallback();
            return;
        }
        try {
            String str = "";
            if(args.length == 0){
                callScriptMethod(callback);
            }else if(args.length == 1) {
                String[] pass = new String[1];
                pass[0] = args[0];
                callScriptMethod(callback, pass);
            }else if(args.length == 2) {
                str = "cc.game.emit(\""+escapeJs(callback)+"\",'"+escapeJs(args[0])+"','"+escapeJs(args[1])+"')";
                PRINTLOG("callBackToJSlog: "+callback+" - "+args[0]+" - "+args[1]);
            }else if(args.length == 3) {
                String[] pass = new String[3];
                pass[0] = args[0];
                pass[1] = args[1];
                pass[2] = args[2];
                callScriptMethod(callback, pass);
            }else if(args.length == 4) {
                String[] pass = new String[4];
                pass[0] = args[0];
                pass[1] = args[1];
                pass[2] = args[2];
                pass[3] = args[3];
                callScriptMethod(callback, pass);
            }else if(args.length == 5) {
                String[] pass = new String[5];
                pass[0] = args[0];
                pass[1] = args[1];
                pass[2] = args[2];
                pass[3] = args[3];
                pass[4] = args[4];
                callScriptMethod(callback, pass);
            }
            PRINTLOG("callBackToJSlog str: "+str);
            if(!str.isEmpty()) {
                String finalStr = str;
                // The only safe place to call GLThread code is in Cocos2dxHelper.runOnGLThread() as this method makes sure it's on the GLThread.
                Cocos2dxHelper.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(finalStr));
            }
        } catch (Exception s) {
            PRINTLOG("Exception callBackToJSlog-"+s);
        }

    }
    /**
     * Only logs; the map is left unchanged.
     */
    private void printPendingCallback() {
        // Iterate through the keys in the callbackStack Map.
        for (Map.Entry<String, String[]> entry : callbackStack.entrySet()) {
            String eventName = entry.getKey();
            String[] args = entry.getValue();
            PRINTLOG("pending Callback-"+eventName+"-"+Arrays.toString(args));
        }
    }

    //----------------------------------------------------FIREBASE LOG EVENT--------------------------

    public void FirebaseSendEvent(String eventKey, String key, String data) {

    }

    /**
     * Logs eventKey with data under the "Msg" parameter, fetching analytics lazily. It is skipped
     * during a purchase but, unlike sendFirebaseEvent, is not gated by isEnableAdEventLog.
     */
    public void sendCustomEvent(String eventKey, String data) {
        PRINTLOG("sendFirebaseEvent-call"+eventKey);
        if(me.isIAPWorking)
            return;

        try {
            if(mFirebaseAnalytics == null) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            }
            Bundle bundle = new Bundle();
            bundle.putString("Msg", data);
            mFirebaseAnalytics.logEvent(eventKey, bundle);
            PRINTLOG("sendFirebaseEvent-"+eventKey);
        } catch (Exception e) {
            Log.d("AppActivity", "sendCustomEvent Exception -" + e);
        }
    }

    /**
     * ItemID goes into content_type and itemName into item_id; price is passed as a string.
     */
    public void FirebaseEventPurchase(String price, String ItemID, String itemName, String CurrencyCode){
        try {
            if(mFirebaseAnalytics == null) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            }

            Bundle bundle = new Bundle();
            bundle.putString("price", price); //Take total price in string and pass as string
            bundle.putString("content_type", ItemID);
            bundle.putString("item_id", itemName);
            bundle.putString("currency", CurrencyCode);
            mFirebaseAnalytics.logEvent("purchase",bundle);
        } catch (Exception e) {
            Log.e(TAG, "FirebaseEventPurchase Exc -"+e);
        }

    }

    /**
     * Sends only after enableAdEventLog has run and while no purchase is in progress, using the
     * same "Msg" bundle as sendCustomEvent.
     */
    public void sendFirebaseEvent(String eventKey, String data) {
        if(me.isIAPWorking)
            return;

        if(!isEnableAdEventLog) {
            PRINTLOG("isEnableAdEventLog False");
            return;
        }
        try {
            if(mFirebaseAnalytics == null) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            }
            Bundle bundle = new Bundle();
            bundle.putString("Msg", data);
            mFirebaseAnalytics.logEvent(eventKey, bundle);
            PRINTLOG("sendFirebaseEvent-"+eventKey);
        } catch(Exception e) {
            Log.d("AppActivity","sendFirebaseEvent-"+e);
        }
    }

    //----------------------------------------------------TIMER FOR FULL-----------------------------------
    public void Timer(){
        // Creates the main-thread handler and a runnable that only opens the interstitial gate;
        // the runnable does not repost itself.
        try {
            handler = new Handler(Looper.getMainLooper());
            timerRunnable = () -> {
                isFullAdIntervalTimeOver = true;
                me.PRINTLOG("isFullAdIntervalTimeOver Call");
            };
        } catch (Exception e) {
            Log.e(TAG, "Timer Exc - " + e);
        }
    }
    // Start the timer
    public void startFullAdTimer() {
        // Example: an interval of 60 posts the runnable 60000 ms ahead. An interval of 0 or less
        // opens the gate at once and posts nothing. stopFullAdTimer runs before posting, so at
        // most one runnable is pending.
        try {
            if(FullAdTIMER_INTERVAL < 1){
                isFullAdIntervalTimeOver = true;
                return;
            }
            PRINTLOG("startFullAdTimer Call");
            isFullAdIntervalTimeOver = false;
            if (handler == null) {
                Timer();
            }
            stopFullAdTimer();
            handler.postDelayed(timerRunnable, FullAdTIMER_INTERVAL * 1000L);
        } catch (Exception e) {
            Log.e(TAG, "startFullAdTimer Exc - " + e);
        }
    }

    // Stop the timer
    public void stopFullAdTimer() {
        // Removes any pending runnable without changing isFullAdIntervalTimeOver.
        try {
            if(handler != null){
                handler.removeCallbacks(timerRunnable);
            }
        } catch (Exception e) {
            Log.e(TAG, "stopFullAdTimer Exc - " + e);
        }
    }

}
