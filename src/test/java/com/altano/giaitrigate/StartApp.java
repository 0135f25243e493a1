/*
 * Serves as the other tests' launcher and log reader, and as a runnable test that prints what a
 * launch hands the script. launch clears the stored app link and the Facebook token, builds the
 * manifest's launch intent and may add an app-link bundle. It then drives the launcher activity
 * through create, start and resume. logged first runs whatever is queued on the main looper, then
 * returns the tag's messages from Robolectric's log in order.
 */
package com.altano.giaitrigate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in Robolectric as Android does, optionally with an app link, and prints what the
 * app hands the script: mvn test -Dtest=StartApp [-Dapplink=URL]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Launches the manifest's launcher activity through create, start and resume, as a new process
     * does: the app's statics and the Facebook token start empty.
     */
    public static ActivityController<? extends Activity> launch(String appLink) throws Exception {
        // Cleared so that a link or login from an earlier launch in the same run does not carry
        // into this one.
        AppActivity.jsAppLink = null;
        AccessToken.setCurrentAccessToken(null);
        Context context = RuntimeEnvironment.getApplication();
        // Uses whichever activity the manifest declares as launcher, so the tests follow the
        // manifest.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (appLink != null) {
            Bundle appLinkData = new Bundle();
            // The link sits under target_url inside an al_applink_data bundle, the App Links extra
            // layout.
            appLinkData.putString("target_url", appLink);
            intent.putExtra("al_applink_data", appLinkData);
        }
        // Loaded by name from the intent's component, so a change of launcher class needs no
        // change here.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).create().start().resume();
    }

    /**
     * Runs what is queued on the main looper (the engine's thread here), then gives the messages
     * logged under the tag: under "Cocos2dxJavascriptJavaBridge", each script text evaluated.
     */
    public static List<String> logged(String tag) {
        // Without this, work posted to the main looper, such as graph replies, would not have run
        // and its script lines would be missing.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void start() throws Exception {
        // Without -Dapplink the property is null and the launch carries no link.
        launch(System.getProperty("applink"));
        System.out.println("getAppLink() = " + AppActivity.getAppLink());
        for (String script : logged("Cocos2dxJavascriptJavaBridge")) {
            System.out.println("evalString: " + script);
        }
    }
}
