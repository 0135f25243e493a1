/*
 * Stand-in for the AppsFlyer SDK (not served as used): each call is recorded with its arguments in
 * android.util.Log under "AppsFlyerLib".
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * Only logs here, unlike the AppsFlyer SDK, which starts tracking and reports to its servers.
     */
    public void startTracking(Application application, String devKey) {
        Log.i("AppsFlyerLib", "startTracking [" + application.getPackageName() + ", " + devKey + "]");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyerLib", "trackEvent [" + eventName + ", " + eventValues + "]");
    }
}
