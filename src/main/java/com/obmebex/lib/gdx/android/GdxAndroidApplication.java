package com.obmebex.lib.gdx.android;

import android.app.Application;
import android.util.Log;

/**
 * The Android application of a libGDX course app: it sets its channel first, then keeps the ids
 * of the tracking, analytics and push services it is given.
 */
public class GdxAndroidApplication extends Application {

    private static final String TAG = "GdxAndroidApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        setupChannel();
    }

    /** Sets the distribution channel; apps override this. */
    public void setupChannel() {
    }

    public void initTracking(String trackingId, String channel) {
        Log.i(TAG, "tracking " + trackingId + " on channel " + channel);
    }

    public void initAnalytics(String key, String secret, String channel) {
        Log.i(TAG, "analytics " + key + " on channel " + channel);
    }

    public void initPush(String appId, String channel) {
        Log.i(TAG, "push " + appId + " on channel " + channel);
    }
}
