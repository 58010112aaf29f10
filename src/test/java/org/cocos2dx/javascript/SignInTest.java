/*
 * Tests Google sign-in and the cloud store through AppActivity. Sign-in starts an activity for
 * result, and the test answers it through Robolectric with extras that describe an account. The
 * test then checks the scripts sent, the saved preferences and a SharedPreferences file named
 * "firestore" that shows what was written to the cloud. A second sign-in must answer at once, and
 * a silent one must not write the email again. saveData and readAllData must round-trip grouped
 * values, and both must do nothing while a purchase runs.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 and 14: Google sign-in with Firebase, and the cloud store. */
public class SignInTest extends AppTestSupport {

    /**
     * Builds the sign-in result the test hands back: id, display name, email and id token as
     * extras.
     */
    private static Intent account(String id, String name, String email, String token) {
        return new Intent().putExtra("id", id).putExtra("displayName", name)
                .putExtra("email", email).putExtra("idToken", token);
    }

    /**
     * Returns the activity started for result, or null when sign-in starts none.
     */
    private ShadowActivity.IntentForResult signInScreen() {
        AppActivity.GoogleSignIn();
        return shadowOf(app).getNextStartedActivityForResult();
    }

    private long count(String script) {
        return scripts().stream().filter(script::equals).count();
    }

    @Test
    public void signInGivesTheFirebaseUserOnceThenAtOnceAndSilently() {
        launchAndSetCachePath();
        ShadowActivity.IntentForResult screen = signInScreen();
        assertEquals(2, screen.requestCode);
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, screen.intent.getAction());

        shadowOf(app).receiveResult(screen.intent, Activity.RESULT_OK, account("u7", "Ann", "ann@example.com", "tok-7"));
        // The account reaches the script as one hyphen-joined string in exactly this form.
        String success = emit("FBLOGINSUCCESSED", "u7-Ann--ann@example.com");
        await(() -> scripts().contains(success));
        assertEquals("u7", app.pref.getString("UserID", null));
        assertEquals("ann@example.com", app.pref.getString("email", null));
        await(() -> app.pref.getBoolean("isEmailSaved", false));
        // The cloud write is keyed by collection and user id.
        assertTrue(app.getSharedPreferences("firestore", 0).getString("UserEmailAndroid/u7", "").contains("ann@example.com"));

        // Once signed in, a second call opens no screen and reports MDGLoginSuccess straight away.
        assertNull(signInScreen());
        assertTrue(scripts().contains(emit("MDGLoginSuccess", "u7-Ann--ann@example.com")));

        // Clearing the cloud file shows whether the silent sign-in writes the email again; it must
        // send success a second time but leave the file empty.
        app.getSharedPreferences("firestore", 0).edit().clear().commit();
        AppActivity.me.SilentSignIn();
        await(() -> count(success) == 2);
        settle();
        assertEquals("", app.getSharedPreferences("firestore", 0).getString("UserEmailAndroid/u7", ""));
    }

    @Test
    public void aCancelledSignInSendsNothing() {
        launchAndSetCachePath();
        ShadowActivity.IntentForResult screen = signInScreen();
        int before = scripts().size();
        // A cancelled result with no data must send no script and store no user id.
        shadowOf(app).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(before, scripts().size());
        assertNull(app.pref.getString("UserID", null));
    }

    @Test
    public void savedDataIsReadBackToTheScriptButNotWhileAPurchaseRuns() {
        launchAndSetCachePath();
        AppActivity.saveData("Levels", "12", "{\"stars\":3}");
        AppActivity.saveData("Levels", "13", "{\"stars\":1}");
        AppActivity.saveData("Chests", "gold", "2");
        // Two locations, Levels and Chests, though three values were saved.
        await(() -> app.pref.getStringSet(FirestoreSaveTask.LocationsSharedKey, java.util.Set.of()).size() == 2);
        settle();
        AppActivity.readAllData();
        await(() -> scripts().stream().anyMatch(s -> s.startsWith("cc.game.emit(\"readAllDataCallback\"")));
        String sent = scripts().get(scripts().size() - 1);
        // The payload is escaped as callBackToJS does: quotes become \", so a JSON value stored as
        // a string is escaped twice.
        assertTrue(sent.contains("\\\"Levels\\\":{") && sent.contains("\\\"12\\\":\\\"{\\\\\\\"stars\\\\\\\":3}\\\""));
        assertTrue(sent.contains("\\\"13\\\"") && sent.contains("\\\"Chests\\\":{\\\"gold\\\":\\\"2\\\"}"));

        // While a purchase runs, neither saving nor reading may send a script or write to the
        // cloud.
        app.isIAPWorking = true;
        int before = scripts().size();
        AppActivity.saveData("Levels", "14", "{}");
        AppActivity.readAllData();
        settle();
        assertEquals(before, scripts().size());
        assertFalse(app.getSharedPreferences("firestore", 0).contains("Levels/14"));
    }
}
