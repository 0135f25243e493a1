/*
 * Launches the app as Android does and checks the launched activity. The launcher must be
 * AppActivity with no action bar and the GL surface as its first content view,
 * AppActivity.facebookResolve must be set, and the Facebook and ValuePotion startup calls must be
 * logged. The second test passes an app link through the launch intent and reads it back.
 */
package com.altano.giaitrigate;

import static com.altano.giaitrigate.StartApp.logged;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherStartsAppActivityWithItsServicesAndGlSurface() throws Exception {
        ActivityController<? extends Activity> app = StartApp.launch(null);
        Activity activity = app.get();
        assertTrue(activity instanceof AppActivity);
        assertSame(activity, AppActivity.activity);
        assertNull(activity.getActionBar());
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertNotNull(AppActivity.facebookResolve);
        assertEquals(asList("sdkInitialize com.rendanor.gamebai"), logged("FacebookSdk"));
        assertEquals(asList("activateApp com.rendanor.gamebai"), logged("AppEventsLogger"));
        // Pausing and stopping adds onStop to the ValuePotion log; no entry appears for resume or
        // pause.
        app.pause().stop();
        assertEquals(asList("init [YOUR_VP_CLIENT_KEY, YOUR_VP_SECRET_KEY]", "checkFacebookDeepLink []", "onStart []", "onStop []"),
                logged("ValuePotion"));
    }

    @Test
    public void appLinkGivesHostAndPathWithoutSlashes() throws Exception {
        StartApp.launch("https://example.com/promo/abc");
        // The path "/promo/abc" loses both slashes and becomes "promoabc".
        assertEquals("{\"URLHost\":\"example.com\",\"URLPath\":\"promoabc\"}", AppActivity.getAppLink());
        // A launch without a link clears the stored link, so the answer is an empty string.
        StartApp.launch(null);
        assertEquals("", AppActivity.getAppLink());
    }
}
