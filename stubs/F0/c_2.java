/*
 * Stand-in for Play's in-app review ReviewManager (letter-named as the code calls it; a store
 * service, not rebuilt): a() requests a review flow, b() launches it and logs under "InAppReview".
 */
package F0;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class c_2 {
    public Task<b_2> a() {
        return Task.forResult(new b_2());
    }

    public Task<Void> b(Activity activity, b_2 reviewInfo) {
        Log.i("InAppReview", "review flow launched");
        return Task.forResult(null);
    }
}
