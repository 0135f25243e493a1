/*
 * Stand-in for the Facebook SDK's AppEventsLogger: each call is recorded with its arguments in
 * android.util.Log under "AppEventsLogger".
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        record(eventName);
    }

    public void logEvent(String eventName, double valueToSum) {
        record(eventName, valueToSum);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName, valueToSum, parameters);
    }

    /**
     * Every call only logs its arguments here, unlike the SDK, which sends the events to Facebook.
     */
    private static void record(Object... arguments) {
        Log.i(TAG, "logEvent " + Arrays.toString(arguments));
    }
}
