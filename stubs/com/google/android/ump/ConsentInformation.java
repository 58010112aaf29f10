/*
 * Stand-in for Google's User Messaging Platform (consent; a sign-in-like service, not rebuilt).
 * A request answers on the main thread: updated, or UserMessagingPlatform.requestError when a
 * run's own call has set one.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        FormError error = UserMessagingPlatform.requestError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                failure.onConsentInfoUpdateFailure(error);
            } else {
                success.onConsentInfoUpdateSuccess();
            }
        });
    }
}
