/*
 * Checks AppActivity's static device helpers and its SMS, Facebook-link, push and analytics calls,
 * each test after a fresh StartApp.launch. Device state is set through Robolectric shadows
 * (granted permissions, telephony values, display rotation and size qualifiers, installed
 * packages), and the test compares the helper's return value. The analytics calls are judged by
 * what the stubbed SDKs wrote to the log. Log text is always read through StartApp.logged, which
 * first drains the main looper, and started activities are read from the activity's shadow queue.
 */
package com.altano.giaitrigate;

import static com.altano.giaitrigate.StartApp.logged;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;

import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Push, device and analytics jobs, called as the script calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * Shadow of the launched activity's telephony service, looked up again in each setup so tests
     * can set an operator or device id before calling the helpers.
     */
    private ShadowTelephonyManager telephony;

    @Before
    public void launch() throws Exception {
        // AppActivity.activity holds the launched activity only after this call, so the launch
        // must come before the telephony lookup.
        StartApp.launch(null);
        telephony = shadowOf((TelephonyManager) AppActivity.activity.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * Keeps, in log order, the messages under the tag that start with the prefix. For example,
     * under "ValuePotion" the prefix "trackEvent" drops the init and lifecycle entries and also
     * "trackPurchaseEvent", whose sixth letter differs.
     */
    private static List<String> calls(String tag, String prefix) {
        List<String> calls = new ArrayList<String>();
        for (String message : StartApp.logged(tag)) {
            if (message.startsWith(prefix)) {
                calls.add(message);
            }
        }
        return calls;
    }

    /**
     * Takes the next activity the app started off the shadow's queue, so each call gives a
     * different intent; null when nothing more was started.
     */
    private static Intent started() {
        return shadowOf(AppActivity.activity).getNextStartedActivity();
    }

    @Test
    public void openedNotificationLogsItsCustomKeyAndButton() throws Exception {
        List<String> expected = asList("customkey set with value: abc", "Button pressed with id: id1");
        OneSignal.notificationOpened(new JSONObject("{\"customkey\":\"abc\"}"), "id1");
        assertEquals(expected, logged("OneSignalExample"));
        // A null payload and a null button id must add no log line, so the same two lines are
        // expected again.
        OneSignal.notificationOpened(null, null);
        assertEquals(expected, logged("OneSignalExample"));
    }

    @Test
    public void deviceIdNeedsPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        telephony.setDeviceId("356938035643809");
        // The helper returns the id that the telephony shadow was given, unchanged.
        assertEquals("356938035643809", AppActivity.getDeviceID());
    }

    @Test
    public void orientationNamesOnlyTheLandscapeSides() {
        Display display = AppActivity.activity.getWindowManager().getDefaultDisplay();
        // Width above height makes the configuration landscape; rotation 90 must then read
        // LANDSCAPE_LEFT and 270 LANDSCAPE_RIGHT.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp");
        shadowOf(display).setRotation(Surface.ROTATION_90);
        assertEquals("LANDSCAPE_LEFT", AppActivity.getDeviceOrientation());
        shadowOf(display).setRotation(Surface.ROTATION_270);
        assertEquals("LANDSCAPE_RIGHT", AppActivity.getDeviceOrientation());
        // In portrait the answer is "UNKNOW", spelled as the code returns it, even though the
        // rotation is still 270.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp");
        assertEquals("UNKNOW", AppActivity.getDeviceOrientation());
    }

    @Test
    public void facebookLinkOpensInTheAppOnlyWhenItIsInstalled() {
        // Without the Facebook app installed, the web address is what gets opened.
        AppActivity.openFacebookLink("fb://page/1", "https://facebook.com/1");
        assertEquals(Uri.parse("https://facebook.com/1"), started().getData());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Registering a package named com.facebook.katana is enough for the second call to open
        // the fb: link with ACTION_VIEW instead.
        shadowOf(AppActivity.activity.getPackageManager()).installPackage(facebook);
        AppActivity.openFacebookLink("fb://page/1", "https://facebook.com/1");
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("fb://page/1"), view.getData());
    }

    @Test
    public void carrierSplitsTheOperatorIntoMccAndMnc() {
        // With no operator set on the shadow, the result is null rather than a JSON string.
        assertNull(AppActivity.getCarrier());
        telephony.setNetworkOperatorName("Viettel");
        telephony.setNetworkOperator("45204");
        // The operator "45204" is split after its third digit: "452" goes under the key spelled
        // "MMC" and "04" under "MNC", next to the carrier name.
        assertEquals("{\"carrierName\":\"Viettel\",\"MMC\":\"452\",\"MNC\":\"04\"}", AppActivity.getCarrier());
    }

    @Test
    public void sendSmsOpensTheMessagingAppFilledIn() {
        // The number becomes the sms: URI and the text travels in the sms_body extra.
        AppActivity.sendSMS("0901234567", "hello");
        Intent sms = started();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals(Uri.parse("sms:0901234567"), sms.getData());
        assertEquals("hello", sms.getStringExtra("sms_body"));
    }

    @Test
    public void trackEventVpPicksTheFormByWhatIsGiven() {
        // An empty value and empty labels log the name alone, and a value alone logs it as given.
        // Name, labels and value together log the value parsed, so "3" appears as 3.0.
        AppActivity.trackEventVP("level", "", "", "");
        AppActivity.trackEventVP("level", "", "", "2.5");
        AppActivity.trackEventVP("level", "win", "boss", "3");
        assertEquals(asList("trackEvent [level]", "trackEvent [level, 2.5]", "trackEvent [level, win, boss, 3.0]"),
                calls("ValuePotion", "trackEvent"));
    }

    @Test
    public void purchaseIsDroppedWithoutActionAmountOrCurrency() {
        // An empty amount logs nothing, so only the second call's purchase reaches the log.
        AppActivity.trackPurchaseEventVP("buy", "", "USD", "o1", "p1");
        AppActivity.trackPurchaseEventVP("buy", "1.99", "USD", "o1", "p1");
        assertEquals(asList("trackPurchaseEvent [buy, 1.99, USD, o1, p1]"), calls("ValuePotion", "trackPurchaseEvent"));
    }

    @Test
    public void appsFlyerStartsWithTheKeyAndTracksNestedValues() {
        // The start call passes the application's package name with the dev key.
        AppActivity.initAppsFlyer("devKey");
        // The JSON values become nested maps and lists, shown as {item={id=7}, tags=[a, {b=1}]}.
        // Text that is not JSON is still tracked, with an empty map.
        AppActivity.trackEventAppsFlyer("purchase", "{\"item\":{\"id\":\"7\"},\"tags\":[\"a\",{\"b\":1}]}");
        AppActivity.trackEventAppsFlyer("open", "not json");
        assertEquals(asList("startTracking [com.rendanor.gamebai, devKey]", "trackEvent [purchase, {item={id=7}, tags=[a, {b=1}]}]", "trackEvent [open, {}]"),
                logged("AppsFlyerLib"));
    }
}
