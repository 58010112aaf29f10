/*
 * Launches AppActivity through Robolectric and checks what the first frames and the script's small
 * calls produce. It covers the engine view and full screen, the first scripts of the handshake,
 * and events held while paused and sent on resume. It also covers the notification request,
 * message rewards, mail and link intents, rating, analytics gating and touch forwarding. Checks
 * read the scripts and tagged log lines kept by ShadowLog, and the activities and permission
 * requests that Robolectric records.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3 and 16-22: launch, handshake, callback delivery and the script's small calls. */
public class LaunchTest extends AppTestSupport {

    @Test
    public void launchShowsTheEngineViewFullScreenAndHandsLifecycleToSdkWrapper() {
        launch();
        ViewGroup content = app.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // Masks the system UI bits, so only the fullscreen flag is tested.
        assertNotEquals(0, app.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertTrue(new File(app.getFilesDir(), "assets").isDirectory());
        assertFalse(app.isAdRemoved);
        assertTrue(logged("SDKWrapper", "onStart") && logged("SDKWrapper", "onResume"));

        assertFalse(app.isFullAdIntervalTimeOver);
        // Moves the main looper's clock 60 seconds forward; the full-ad interval flag must turn
        // true within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(app.isFullAdIntervalTimeOver);

        // Back goes to SDKWrapper and must not finish the activity.
        app.onBackPressed();
        assertTrue(logged("SDKWrapper", "onBackPressed"));
        assertFalse(app.isFinishing());
    }

    @Test
    public void handshakeSendsPathAndAdFlagThenSetupValuesWithLanguageOnce() {
        launchAndSetCachePath();
        String path = new File(app.getFilesDir(), "assets").getAbsolutePath();
        // On a fresh launch the first two scripts are the cache path, then the ad flag as "false".
        assertEquals(emit("androidCachePathCallback", path), scripts().get(0));
        assertEquals(emit("isAdPurchasedCallback", "false"), scripts().get(1));

        app.androidSetup();
        // Setup arguments are -1, the assets path, version name 1.3.1, version code 31 and the
        // language; a second call sends nothing.
        assertTrue(scripts().contains(emit("nativeSetupCallback", "-1", path, "1.3.1", "31", "en")));
        app.androidSetup();
        assertEquals(1, scripts().stream().filter(s -> s.contains("nativeSetupCallback")).count());

        // After a relaunch in the same test, setup is sent again, but with an empty language.
        controller.pause().stop().destroy();
        launch();
        app.androidSetup();
        assertTrue(scripts().contains(emit("nativeSetupCallback", "-1", path, "1.3.1", "31", "")));
    }

    @Test
    public void eventsWhilePausedArriveOnResumeBeforeResumeMusicAndValuesAreEscaped() {
        launchAndSetCachePath();
        controller.pause();
        int before = scripts().size();
        // While paused, the event is held instead of sent, so the script count does not change.
        app.callBackToJS("DOWNLOAD_Success", new String[]{"it's \"x\"\nnext"});
        assertEquals(before, scripts().size());

        // On resume the held events go out: pause music, the held event, then resume music last.
        // The value is escaped, with ' as \', " as \" and a newline as \n.
        controller.resume();
        List<String> after = scripts().subList(before, scripts().size());
        assertTrue(after.contains(emit("CONSTANT_COMMONGAMEPAUSEMUSIC")));
        assertTrue(after.contains(emit("DOWNLOAD_Success", "it\\'s \\\"x\\\"\\nnext")));
        assertEquals(emit("CONSTANT_COMMONGAMERESUMEMUSIC"), after.get(after.size() - 1));
        assertTrue(app.callbackStack.isEmpty());
    }

    @Test
    public void notificationPermissionIsAskedUnlessGranted() {
        launch();
        // The method name is used as spelled. A new launch gives a fresh activity, so the null
        // check after granting is not affected by the first request.
        AppActivity.requestNotificaiton();
        ShadowActivity.PermissionsRequest request = shadowOf(app).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        assertEquals(1010, request.requestCode);

        launch();
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppActivity.requestNotificaiton();
        assertNull(shadowOf(app).getLastRequestedPermission());
    }

    @Test
    public void messageRewardsFromLaunchExtrasAreSentAndCleared() {
        // Rewards are read from the coin, diamond and booster extras and sent in that order.
        launch(launcherIntent().putExtra("coin", "50").putExtra("diamond", "5").putExtra("booster", "2"));
        AppActivity.setCachePath();
        assertTrue(AppActivity.isFCMAvailable());
        AppActivity.verifyFCMReward();
        assertTrue(scripts().contains(emit("addMessageReward", "50", "5", "2")));

        AppActivity.clearFCMData();
        assertFalse(AppActivity.isFCMAvailable());
        // After clearing, only diamond is set, so coin and booster go out as empty strings.
        app.addMessageReward("diamond", "9");
        AppActivity.verifyFCMReward();
        assertTrue(scripts().contains(emit("addMessageReward", "", "9", "")));
    }

    @Test
    public void versionNameSendsTheVersionCode() {
        launch();
        AppActivity.getVersionName();
        // Sends the version code 31, not a name.
        assertTrue(scripts().contains(emit("APPVERSIONNAME", "31")));
    }

    @Test
    public void supportMailAndDeleteRequestCarryTheUserIdThroughSafeDk() {
        launch();
        // Without a user id the delete request starts nothing.
        app.OpenMailComposerAccountDeleteRequest();
        assertNull(shadowOf(app).getNextStartedActivity());

        AppActivity.setUserId("u1");
        AppActivity.OpenMailComposer("Help");
        Intent mail = shadowOf(app).getNextStartedActivity();
        String mailto = mail.getDataString();
        assertTrue(mailto.startsWith("mailto:"));
        // The subject lies between "subject=" (8 characters) and "&body=", and is decoded before
        // it is checked.
        String subject = Uri.decode(mailto.substring(mailto.indexOf("subject=") + 8, mailto.indexOf("&body=")));
        assertTrue(subject.startsWith("Help") && subject.endsWith("u1"));
        assertTrue(Uri.decode(mailto).contains("User ID: u1"));
        assertTrue(logged("SafeDK", "detectAdClick"));

        app.OpenMailComposerAccountDeleteRequest();
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, delete.getAction());
        assertTrue(delete.getDataString().endsWith("userid=u1"));
    }

    @Test
    public void rateUsUsesInAppReviewOnPlayAndTheStorePageElsewhereAndLinksPauseMusic() {
        launchAndSetCachePath();
        app.RateUsActionIAP();
        settle();
        // Before STORE is changed, rating must run the in-app review and start no activity.
        assertTrue(logged("InAppReview", "review flow launched"));
        assertNull(shadowOf(app).getNextStartedActivity());

        Constants.STORE = Constants.STORE_SAMSUNG;
        app.RateUsActionIAP();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString()
                .startsWith("https://galaxystore.samsung.com/detail/"));

        // Opening a link pauses the music, then starts a view of the exact URL.
        app.openLink("https://example.com/more");
        assertTrue(scripts().contains(emit("CONSTANT_COMMONGAMEPAUSEMUSIC")));
        assertEquals("https://example.com/more", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void analyticsEventsAreLoggedOnlyWhenAllowed() {
        launch();
        // Custom events are always logged; sendFirebaseEvent logs only once isEnableAdEventLog is
        // true.
        app.sendCustomEvent("LevelStart", "12");
        assertTrue(logged("FirebaseAnalytics", "LevelStart"));

        app.sendFirebaseEvent("AdShown", "x");
        assertFalse(logged("FirebaseAnalytics", "AdShown"));
        app.isEnableAdEventLog = true;
        app.sendFirebaseEvent("AdShown", "x");
        assertTrue(logged("FirebaseAnalytics", "AdShown"));

        app.isIAPWorking = true;
        app.sendCustomEvent("DuringPurchase", "x");
        app.sendFirebaseEvent("AdDuringPurchase", "x");
        // "AdDuringPurchase" contains "DuringPurchase", so this single check covers both calls
        // made while isIAPWorking is true.
        assertFalse(logged("FirebaseAnalytics", "DuringPurchase"));

        // The purchase event is logged even though isIAPWorking is still true.
        app.FirebaseEventPurchase("$0.99", "id", "name", "USD");
        assertTrue(logged("FirebaseAnalytics", "purchase"));
    }

    @Test
    public void touchesGoThroughSafeDkAndOnToTheView() {
        launch();
        long now = SystemClock.uptimeMillis();
        boolean[] touched = {false};
        app.findViewById(android.R.id.content).setOnTouchListener((v, e) -> touched[0] = true);
        // A down event at (10, 10) must reach SafeDK's log and the content view's listener.
        app.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(logged("SafeDK", "activityOnTouch"));
        assertTrue(touched[0]);
    }
}
