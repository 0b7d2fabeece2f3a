// Stand-in for Firebase Analytics, which no registry serves: events are dropped.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {

    public static final class Event {
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
    }

    /**
     * This stub returns a new object on every call, unlike the real one, which gives a shared
     * instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
    }
}
