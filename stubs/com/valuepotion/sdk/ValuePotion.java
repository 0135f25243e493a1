/*
 * Stand-in for the ValuePotion analytics SDK (not served as used): each call is recorded with its
 * arguments in android.util.Log under "ValuePotion".
 */
package com.valuepotion.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class ValuePotion {
    private static final ValuePotion instance = new ValuePotion();

    public static ValuePotion getInstance() {
        return instance;
    }

    public static void init(Context context, String clientKey, String secretKey) {
        // The context is ignored and nothing is sent anywhere.
        record("init", clientKey, secretKey);
    }

    public void checkFacebookDeepLink(Activity activity) {
        // This only logs; no deep link is checked.
        record("checkFacebookDeepLink");
    }

    public void onStart(Activity activity) {
        record("onStart");
    }

    public void onStop(Activity activity) {
        record("onStop");
    }

    public void trackEvent(String category) {
        record("trackEvent", category);
    }

    public void trackEvent(String category, float value) {
        record("trackEvent", category, value);
    }

    public void trackEvent(String category, String action, String label, float value) {
        record("trackEvent", category, action, label, value);
    }

    public void trackPurchaseEvent(String action, double revenueAmount, String currency, String orderId, String productId) {
        record("trackPurchaseEvent", action, revenueAmount, currency, orderId, productId);
    }

    private static void record(String call, Object... arguments) {
        Log.i("ValuePotion", call + " " + Arrays.toString(arguments));
    }
}
