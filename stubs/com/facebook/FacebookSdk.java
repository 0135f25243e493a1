/*
 * Stand-in for the Facebook SDK's FacebookSdk: each call is recorded in android.util.Log under
 * "FacebookSdk".
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
        // Only logs the package name, unlike the SDK, which initializes itself here.
        Log.i("FacebookSdk", "sdkInitialize " + applicationContext.getPackageName());
    }
}
