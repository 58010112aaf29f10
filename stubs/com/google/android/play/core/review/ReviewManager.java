/*
 * Stand-in for Play's in-app review ReviewManager (a store service, not rebuilt): the launched
 * review flow logs under "InAppReview".
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("InAppReview", "review flow launched");
        return Task.forResult(null);
    }
}
