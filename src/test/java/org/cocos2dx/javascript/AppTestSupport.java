package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.applovin.sdk.AppLovinSdk;
import com.appcoins.sdk.billing.AppcoinsBillingClient;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Launches AppActivity as Android does and reads what the script receives. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected ActivityController<AppActivity> controller;
    protected AppActivity app;

    @Before
    public void resetOutsideServices() {
        MobileAds.noFillAdUnits.clear();
        AppLovinSdk.noFillAdUnits.clear();
        UserMessagingPlatform.requestError = null;
        FirebaseRemoteConfig.serverValues.clear();
        BillingClient.storeProducts.clear();
        BillingClient.paidProducts.clear();
        BillingClient.ownedPurchases.clear();
        AppcoinsBillingClient.storeSkus.clear();
        AppcoinsBillingClient.paidSkus.clear();
        AppcoinsBillingClient.ownedPurchases.clear();
        IapHelper.storeProducts.clear();
        IapHelper.paidItems.clear();
        IapHelper.ownedProducts.clear();
    }

    /** The launcher intent that Android builds from the manifest. */
    protected static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Starts AppActivity from the launcher intent and brings it to resumed. */
    protected AppActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        app = controller.get();
        return app;
    }

    protected AppActivity launch() {
        return launch(launcherIntent());
    }

    /** Launches and makes the script's first call, then waits for consent and the ads SDK. */
    protected AppActivity launchAndSetCachePath() {
        launch();
        AppActivity.setCachePath();
        await(() -> app.isMobileAdsSdkInitialized && app.mFirebaseRemoteConfig != null);
        settle();
        return app;
    }

    /** Each script handed to the engine so far. */
    protected static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** The script that cc.game.emit(event, args...) is, as callBackToJS builds it. */
    protected static String emit(String event, String... args) {
        StringBuilder script = new StringBuilder("cc.game.emit(\"" + event + "\"");
        for (String arg : args) {
            script.append(",'").append(arg).append("'");
        }
        return script.append(")").toString();
    }

    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Lets pending main-thread and background work finish, for checks that nothing happened. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
