/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), written from the
 * app's calls; it is not the library itself. It remembers the last screen name; nothing is sent.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    private String mCurrentScreenName;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /**
     * Unlike Firebase, this ignores the activity and class override and logs no screen view.
     */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        mCurrentScreenName = screenName;
    }
}
