/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump), which no registry here
 * serves: only the members that this app calls. The consent state lives in the app's preferences.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentInformation {

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private static final String CAN_REQUEST_ADS = "can_request_ads";

    /** Set only by a test's own call: the error that the next update fails with. */
    private static FormError nextUpdateError;

    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("user_messaging_platform", Context.MODE_PRIVATE);
    }

    /** For tests: the next consent update fails with this error. */
    public static void failNextUpdate(FormError error) {
        nextUpdateError = error;
    }

    /** The update succeeds with no form required, and from then on ads may be requested. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        FormError error = nextUpdateError;
        nextUpdateError = null;
        if (error != null) {
            onFailure.onConsentInfoUpdateFailure(error);
            return;
        }
        preferences.edit().putBoolean(CAN_REQUEST_ADS, true).apply();
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        return preferences.getBoolean(CAN_REQUEST_ADS, false);
    }
}
