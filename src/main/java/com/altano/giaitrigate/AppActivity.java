/*
 * Hosts a Cocos2d-x game on Android and bridges it to the OneSignal, Facebook, ValuePotion and
 * AppsFlyer SDKs. onCreate initialises those SDKs, records any inbound app link, and wires a
 * FacebookResolve whose callbacks are pushed back into the script side through
 * Cocos2dxJavascriptJavaBridge.evalString on the GL thread. The public static methods are entry
 * points that read the static activity and facebookResolve fields. Those fields are only set in
 * onCreate, so every static helper needs onCreate to have run first. The event helpers turn string
 * arguments into numbers, bundles or maps before handing them to the tracking SDKs.
 */
package com.altano.giaitrigate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;

import bolts.AppLinks;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.valuepotion.sdk.ValuePotion;
import com.altano.facebook.FacebookListener;
import com.altano.facebook.FacebookResolve;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set to the running instance in onCreate and read by every static helper for context, system
     * services and thread hops; it stays null until onCreate runs.
     */
    public static Cocos2dxActivity activity;
    /**
     * Shared Facebook handler created in onCreate; all the Facebook entry points and
     * onActivityResult delegate to it.
     */
    public static FacebookResolve facebookResolve;
    /**
     * Stays null unless the launching intent carried an app link; getAppLink turns null into an
     * empty string.
     */
    public static JSONObject jsAppLink;

    private static final String VP_CLIENT_KEY = "YOUR_VP_CLIENT_KEY";
    private static final String VP_SECRET_KEY = "YOUR_VP_SECRET_KEY";

    static String SENT = "SMS_SENT";
    static String DELIVERED = "SMS_DELIVERED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else so the listener callbacks and static helpers below can use
        // it.
        activity = this;

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                .init();

        // The SDK is initialised before activateApp, which relies on it being set up.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(getApplication());

        ValuePotion.getInstance();
        ValuePotion.init(this, VP_CLIENT_KEY, VP_SECRET_KEY);
        ValuePotion.getInstance().checkFacebookDeepLink(this);

        // A non-null result is reduced to its host and its path with every slash removed, so
        // "/event/7/" is stored as "event7".
        Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        if (targetUrl != null) {
            jsAppLink = new JSONObject();
            try {
                jsAppLink.put("URLHost", targetUrl.getHost());
                jsAppLink.put("URLPath", targetUrl.getPath().replaceAll("/", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        facebookResolve = new FacebookResolve(this);

        // Each callback hops to the GL thread before calling evalString, because the script engine
        // runs on that thread and not on the thread that delivers the Facebook result.
        facebookResolve.setFacebookListener(new FacebookListener() {
            @Override
            public void onLoginSuccess(final JSONObject jsonObject) {
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // JSONObject.quote turns the JSON text into a double-quoted, escaped
                        // JavaScript string literal, so the script receives one string argument
                        // rather than raw object code.
                        Cocos2dxJavascriptJavaBridge.evalString("cggt._nativeBridge.onLoginFacebook(" + JSONObject.quote(jsonObject.toString()) + ")");
                    }
                });
            }

            @Override
            public void onFriendListSuccess(final JSONObject jsonObject) {
                try {
                    // The JSON is URL-encoded so quotes and other special characters cannot break
                    // the single-quoted literal built below; the script side receives encoded
                    // text. If the encoding throws, the callback is dropped after the stack trace.
                    final String result = URLEncoder.encode(jsonObject.toString(), "UTF-8");
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("cggt._nativeBridge.onFriendList('" + result + "')");
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFriendListInstllAppSuccess(final JSONObject jsonObject) {
                try {
                    final String result = URLEncoder.encode(jsonObject.toString(), "UTF-8");
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("cggt._nativeBridge.onFriendInstallApp('" + result + "')");
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInviteFriendSuccess(final int count) {
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The count reaches the script as a quoted string, so 3 becomes
                        // onInviteFriend('3').
                        Cocos2dxJavascriptJavaBridge.evalString("cggt._nativeBridge.onInviteFriend('" + count + "')");
                    }
                });
            }

            @Override
            public void onShareFacebook() {
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cggt._nativeBridge.onShareFacebook()");
                    }
                });
            }

            @Override
            public void onShareLinkSuccess() {
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cggt._nativeBridge.onShareLink()");
                    }
                });
            }
        });
    }

    /**
     * Like the delegates below it, this needs facebookResolve to have been created in onCreate.
     */
    public static void loginFacebook() {

        facebookResolve.login();
    }

    public static boolean checkPermission(String permission) {
        return facebookResolve.checkPermission(permission);
    }

    public static void shareFacebook(String image, String link, String title) {
        facebookResolve.shareFacebook(image, link, title);
    }

    public static void shareLinkApp(String imageUrl, String title, String des, String link) {
        facebookResolve.shareLink(imageUrl, title, des, link);
    }

    public static void getListFriendFB(int limit, String nextAPI) {
        facebookResolve.getListFriend(limit, nextAPI);
    }

    public static void getUserFriendInstallApp(int limit) {
        facebookResolve.getUserFriendInstallApp(limit);
    }

    public static void inviteFriend(String idFriend, String title, String message) {
        facebookResolve.inviteFriend(idFriend, title, message);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Forwards the start and stop lifecycle events to ValuePotion so it sees when the activity
        // becomes visible or hidden.
        ValuePotion.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        ValuePotion.getInstance().onStop(this);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // The arguments request 5-6-5 red, green and blue bits with no alpha, a 16-bit depth
        // buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    /**
     * Only logs what it finds. It writes the "customkey" value from the payload's additional data
     * when present, and the action id when a button was pressed rather than the body tapped.
     */
    private static class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            JSONObject data = result.notification.payload.additionalData;
            if (data != null) {
                // The null fallback makes an absent key skip the log line instead of logging an
                // empty string.
                String customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }
            if (actionType == OSNotificationAction.ActionType.ActionTaken) {
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
            }
        }
    }

    public static String getAppLink() {
        // Returns the stored link as JSON text, such as {"URLHost":"…","URLPath":"event7"}, or ""
        // when none arrived.
        return jsAppLink != null ? jsAppLink.toString() : "";
    }

    /**
     * Null or empty input gives "", and only the first character changes, so "abc" becomes "Abc"
     * while "Abc" comes back unchanged.
     */
    private static String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    public static String getDeviceID() {
        TelephonyManager mngr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns whatever TelephonyManager reports, which may be null on devices without a
        // telephony identifier.
        String imei = mngr.getDeviceId();
        return imei;
    }

    public static String getDeviceOrientation() {
        // Both branches of the test below demand width greater than height. Inside the switch only
        // ROTATION_90 and ROTATION_270 change the result. Rotation 90 on 1920x1080 gives
        // "LANDSCAPE_LEFT", while rotation 0 on 1920x1080 or any 1080x1920 screen stays "UNKNOW".
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        String orientation = "UNKNOW";
        // only a wider-than-tall screen reports a landscape side
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height < width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    break;
                case Surface.ROTATION_90:
                    orientation = "LANDSCAPE_LEFT";
                    break;
                case Surface.ROTATION_180:
                    break;
                case Surface.ROTATION_270:
                    orientation = "LANDSCAPE_RIGHT";
                    break;
                default:
                    Log.e("Cocos2dxActivity", "Unknown screen orientation. Defaulting to " + "landscape.");
                    orientation = "UNKNOW";
                    break;
            }
        }
        return orientation;
    }

    public static void openFacebookLink(String linkOpenInApp, String urlLink){
        // Uses the in-app link when the package lookup succeeds and the plain URL otherwise. Both
        // are opened with ACTION_VIEW, so the system picks the handler.
        boolean isFbAppExist = isFacebookAppInstalled();
        if(isFbAppExist){
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkOpenInApp)));
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlLink)));
        }
    }

    public static boolean isFacebookAppInstalled() {
        boolean isInstalled = false;
        PackageManager pm = activity.getPackageManager();
        try {
            // getPackageInfo throws when the package is not installed, and that exception is the
            // not-installed signal here. Any other failure is treated the same way.
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (Exception e) {
            isInstalled = false;
            e.printStackTrace();
        }
        return isInstalled;
    }

    public static String getCarrier() {
        TelephonyManager manager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = manager.getNetworkOperatorName();
        // The operator code is the MCC followed by the MNC, so "45204" splits into MCC "452" and
        // MNC "04".
        String networkOperator = manager.getNetworkOperator();



        // With no registered network the operator string is empty and the method returns null
        // instead of JSON. A JSON failure also falls through to null.
        if (!TextUtils.isEmpty(networkOperator)) {
            String mcc = networkOperator.substring(0, 3);
            String mnc = networkOperator.substring(3);


            JSONObject json = new JSONObject();
            try {
                json.put("carrierName", carrierName);
                // The key is spelled "MMC", and callers reading the result must use that spelling.
                json.put("MMC", mcc);
                json.put("MNC", mnc);
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void sendSMS(String number, String content) {
        System.out.println("SEND");
        // Opens the messaging app with the number and a prefilled body in the "sms_body" extra;
        // the user still sends the message there.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + number));
        sendIntent.putExtra("sms_body", content);
        activity.startActivity(sendIntent);
    }

    /**
     * null (eventData that did not parse) and JSONObject.NULL give an empty map, and any other
     * object is converted in full.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> retMap = new HashMap<String, Object>();

        if(json != null && json != JSONObject.NULL) {
            retMap = toMap(json);
        }
        return retMap;
    }

    /**
     * Recurses through nested objects and arrays, so {"a":[{"b":1}]} becomes a map whose "a" entry
     * is a list holding a map. Other values are stored as get returned them.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator<String> keysItr = object.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);

            if(value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if(value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * The counterpart of toMap for arrays; it keeps element order and converts nested containers
     * the same way.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for(int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if(value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if(value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    public static void trackEventFacebook(String logEvent,String valueToSum,String parameters){
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        System.out.println("trackEventFacebook logEvent = "+logEvent+", valueToSum = "+valueToSum+",parameters = "+parameters);
        double dValueToSum = 0;
        // Null or empty valueToSum leaves it at 0, and only a value above 0 selects the logEvent
        // overloads that take a sum.
        if(valueToSum != null && !valueToSum.equals("")) {
            dValueToSum = Double.parseDouble(valueToSum);
        }

        if( parameters != null && !parameters.equals("")) {
            JSONObject jsonObj = null;
            try {
                // If parsing fails, jsonObj stays null, the loop below adds nothing, and the event
                // is still logged with an empty bundle.
                jsonObj = new JSONObject(parameters);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            Bundle bdParams = new Bundle();
            // The loop guard checks for a parsed object and a non-null names array, since names()
            // is null for an empty object.
            for(int i = 0 ; jsonObj != null && jsonObj.names() != null && i<jsonObj.names().length(); i++){
                try {
                    String key = jsonObj.names().getString(i);
                    // Each parameter value is stored as a string, so '{"level":"3"}' with
                    // valueToSum "2.5" becomes logEvent(name, 2.5, {level:"3"}).
                    String value = (String) jsonObj.get(jsonObj.names().getString(i));
                    System.out.println("i = "+i+" -- key = "+key+" ,value = "+value);
                    bdParams.putString(key,value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(dValueToSum > 0){
                logger.logEvent(logEvent,dValueToSum,bdParams);
            } else {
                logger.logEvent(logEvent,bdParams);
            }
        } else {
            if(dValueToSum > 0){
                logger.logEvent(logEvent,dValueToSum);
            } else {
                logger.logEvent(logEvent);
            }
        }

    }

    public static void trackEventVP(String category,String action,String label,String value) {
        // Chooses the overload by which fields are filled: all three empty tracks the category
        // alone, only value filled tracks category and value, and anything else uses the full
        // four-argument form. For example, ("level","","","5") calls trackEvent("level", 5.0f).
        if (action.equalsIgnoreCase("") && label.equalsIgnoreCase("") && value.equalsIgnoreCase("")) {
            ValuePotion.getInstance().trackEvent(category);
        } else if ((action.equalsIgnoreCase("")) && (label.equalsIgnoreCase("")) && ( !value.equalsIgnoreCase(""))) {

            float fValue = Float.parseFloat(value);
            ValuePotion.getInstance().trackEvent(category,fValue);
        } else {
            float fValue = Float.parseFloat(value);
            ValuePotion.getInstance().trackEvent(category,action,label,fValue);
        }
    }

    public static void trackPurchaseEventVP(String action,String revenueAmount,String currency,String orderId,String productId) {
        // convert string text to double
        if (action.equalsIgnoreCase("") || revenueAmount.equalsIgnoreCase("") || currency.equalsIgnoreCase("")) {
        } else {
            double dRevenueAmount = Double.parseDouble(revenueAmount);
            ValuePotion.getInstance().trackPurchaseEvent(action, dRevenueAmount, currency, orderId, productId);
        }
    }

    public static void initAppsFlyer(final String devkey) {
        System.out.println("initAppsFlyer");
        // Tracking is started on the UI thread whichever thread calls this method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppsFlyerLib.getInstance().startTracking(activity.getApplication(), devkey);
            }
        });
    }

    public static void trackEventAppsFlyer(String eventName,String eventData){
        System.out.println("trackEventAppsFlyer 1 eventName = "+eventName+",eventData = "+eventData);
        JSONObject jsonObj = null;

        try {
            // Invalid JSON leaves jsonObj null. jsonToMap then yields an empty map, so the event
            // is still sent, just without values.
            jsonObj = new JSONObject(eventData);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Map<String, Object> eventValue = null;
        try {
            eventValue = jsonToMap(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(jsonObj!=null) {
            System.out.println("jsonObj NOT NULL");
        }
        if(eventValue!=null) {
            System.out.println("eventValue NOT NULL");
        }
        AppsFlyerLib.getInstance().trackEvent(activity, eventName, eventValue);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed on to facebookResolve after the base class has seen it, whatever
        // the request code.
        facebookResolve.onActivityResult(requestCode, resultCode, data);
    }
}
