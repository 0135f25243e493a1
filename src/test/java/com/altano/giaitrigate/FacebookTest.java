/*
 * Drives AppActivity's Facebook calls and checks the script text they hand to the engine, logged
 * under the bridge tag. Before each test the app is relaunched with no token, and a local HTTP
 * server takes the graph's place. It records every request's path and query and answers each with
 * the same one-friend body, and the system property points the GraphRequest stub at it. Login and
 * share dialogs are activities started for a result; answer pops the next one and gives the
 * activity a result as that dialog's reply. Graph replies arrive from a background thread, so
 * those tests poll with awaitScript.
 */
package com.altano.giaitrigate;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.altano.giaitrigate.StartApp.logged;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The Facebook bridge as the script calls it, to the script text that reaches evalString. Login
 * and the dialogs are answered as their activities would answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    /**
     * Log tag under which each evaluated script text appears, as read by StartApp.logged.
     */
    private static final String SCRIPT = "Cocos2dxJavascriptJavaBridge";
    /**
     * A thread-safe list, because the server's handler thread appends while the test thread reads
     * and compares.
     */
    private final List<String> graphRequests = new CopyOnWriteArrayList<String>();
    private HttpServer graph;

    @Before
    public void launch() throws Exception {
        StartApp.launch(null);
        // Port 0 lets the system pick a free port, and the server listens on loopback only.
        graph = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        graph.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                graphRequests.add(exchange.getRequestURI().toString());
                // Every path gets the same body, so each friend query yields the same script line
                // and only the recorded paths tell the calls apart.
                byte[] body = "{\"data\":[{\"name\":\"A b\"}]}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        graph.start();
        // The port is read back from the bound server because 0 asked for any free one;
        // GraphRequest appends the path and query to this base.
        System.setProperty("facebook.graph.url", "http://127.0.0.1:" + graph.getAddress().getPort());
    }

    @After
    public void stopGraph() {
        // Stops at once rather than waiting for open exchanges, freeing the server before the next
        // test creates its own.
        graph.stop(0);
    }

    /** Answers the activity that the app started last for a result, and gives its intent. */
    private static Intent answer(int resultCode, Intent data) {
        // Pops the next queued activity started for a result that no earlier call has taken. If
        // none was started, reading intent from the null record throws. The result then reaches
        // the activity as that activity's reply.
        ShadowActivity app = shadowOf(AppActivity.activity);
        Intent started = app.getNextStartedActivityForResult().intent;
        app.receiveResult(started, resultCode, data);
        return started;
    }

    private static Intent loggedIn(String userId, String token) {
        // These are the extras the LoginManager stub reads from an OK answer to build the new
        // token.
        return new Intent().putExtra("user_id", userId).putExtra("access_token", token);
    }

    private static List<String> awaitScript(int lines) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds. The graph reply comes from a
        // background thread and reaches the script only once logged drains the main looper. On
        // timeout it returns what was logged so far, and the assertion then fails.
        for (int i = 0; i < 500 && logged(SCRIPT).size() < lines; i++) {
            Thread.sleep(10);
        }
        return logged(SCRIPT);
    }

    @Test
    public void loginSendsIdAndTokenAndCancelSendsNothing() {
        AppActivity.loginFacebook();
        // A cancelled login evaluates no script, and the started intent's action shows it was a
        // login.
        assertEquals("com.facebook.LOGIN", answer(RESULT_CANCELED, null).getAction());
        assertEquals(Collections.emptyList(), logged(SCRIPT));
        AppActivity.loginFacebook();
        answer(RESULT_OK, loggedIn("42", "tok"));
        // The id and token travel as a JSON string escaped inside the call's quoted argument.
        assertEquals(asList("cggt._nativeBridge.onLoginFacebook(\"{\\\"id\\\":\\\"42\\\",\\\"accessToken\\\":\\\"tok\\\"}\")"), logged(SCRIPT));
    }

    @Test
    public void checkPermissionNeedsATokenThatGrantsIt() {
        // Before any login there is no token, so no permission counts.
        assertFalse(AppActivity.checkPermission("public_profile"));
        AppActivity.loginFacebook();
        answer(RESULT_OK, loggedIn("42", "tok"));
        // The login asked for public_profile, so it is granted; user_friends was never asked for,
        // so it is not.
        assertTrue(AppActivity.checkPermission("public_profile"));
        assertFalse(AppActivity.checkPermission("user_friends"));
    }

    @Test
    public void shareFacebookLogsInFirstThenSharesTheDecodedPhoto() throws Exception {
        File image = File.createTempFile("share", ".png");
        FileOutputStream out = new FileOutputStream(image);
        // A 3 by 2 PNG, so the decoded size checked below shows the file was read and decoded.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        AppActivity.shareFacebook(image.getPath(), "https://example.com", "title");
        // The first activity is the login, asking only for public_profile; the share dialog opens
        // only after its OK answer.
        assertEquals(asList("public_profile"), answer(RESULT_OK, loggedIn("42", "tok")).getStringArrayListExtra("permissions"));
        // The share dialog is answered OK with an empty intent, which is enough for the success
        // line.
        Intent share = answer(RESULT_OK, new Intent());
        Bitmap photo = share.<Bitmap>getParcelableArrayListExtra("photos").get(0);
        assertEquals(3, photo.getWidth());
        assertEquals(2, photo.getHeight());
        assertEquals(asList("cggt._nativeBridge.onShareFacebook()"), logged(SCRIPT));
    }

    @Test
    public void shareLinkLogsInFirstThenSharesTheLink() {
        // The arguments are, in order, the image address, title, description and the link to
        // share.
        AppActivity.shareLinkApp("https://example.com/a.png", "title", "des", "https://example.com/play");
        answer(RESULT_OK, loggedIn("42", "tok"));
        Intent share = answer(RESULT_OK, new Intent());
        assertEquals("com.facebook.SHARE", share.getAction());
        assertEquals("title", share.getStringExtra("title"));
        assertEquals("des", share.getStringExtra("description"));
        assertEquals(Uri.parse("https://example.com/play"), share.getParcelableExtra("url"));
        assertEquals(Uri.parse("https://example.com/a.png"), share.getParcelableExtra("image_url"));
        assertEquals(asList("cggt._nativeBridge.onShareLink()"), logged(SCRIPT));
    }

    @Test
    public void friendListAsksForUserFriendsThenPagesThroughTheGraph() throws Exception {
        AppActivity.getListFriendFB(0, "");
        assertEquals(asList("user_friends"), answer(RESULT_OK, loggedIn("42", "tok")).getStringArrayListExtra("permissions"));
        // The graph's JSON reaches the script form-encoded, with the space as '+', inside single
        // quotes.
        String friends = "cggt._nativeBridge.onFriendList('%7B%22data%22%3A%5B%7B%22name%22%3A%22A+b%22%7D%5D%7D')";
        assertEquals(asList(friends), awaitScript(1));
        // No login is answered here: the token from the first call already grants user_friends, so
        // the request goes out directly.
        AppActivity.getListFriendFB(5, "after=QVF");
        assertEquals(asList(friends, friends), awaitScript(2));
        // A limit of 0 became the default 20, while 5 was kept. The paging text "after=QVF" comes
        // before the limit, and the stub always appends the token last.
        assertEquals(asList("/me/invitable_friends?limit=20&access_token=tok", "/me/invitable_friends?after=QVF&limit=5&access_token=tok"),
                graphRequests);
    }

    @Test
    public void friendsInstallingTheAppComeFromMeFriends() throws Exception {
        // The same login-then-graph path as the friend list, but against /me/friends with the
        // default limit of 20.
        AppActivity.getUserFriendInstallApp(0);
        answer(RESULT_OK, loggedIn("42", "tok"));
        assertEquals(asList("cggt._nativeBridge.onFriendInstallApp('%7B%22data%22%3A%5B%7B%22name%22%3A%22A+b%22%7D%5D%7D')"), awaitScript(1));
        assertEquals(asList("/me/friends?limit=20&access_token=tok"), graphRequests);
    }

    @Test
    public void declinedUserFriendsEndsBothFriendListsWithoutAskingAgain() {
        // An OK answer that declines user_friends leaves that permission out of the token.
        Intent declined = loggedIn("42", "tok").putStringArrayListExtra("declined_permissions", new ArrayList<String>(asList("user_friends")));
        AppActivity.getListFriendFB(0, "");
        answer(RESULT_OK, declined);
        AppActivity.getUserFriendInstallApp(0);
        answer(RESULT_OK, declined);
        // Both calls end after their one login: no further login is started and no graph request
        // is sent.
        assertEquals(null, shadowOf(AppActivity.activity).getNextStartedActivityForResult());
        assertEquals(Collections.emptyList(), graphRequests);
    }

    @Test
    public void inviteFriendSendsTheCountOfRecipients() {
        // The recipient ids are given as one comma-separated string.
        AppActivity.inviteFriend("11,22", "title", "message");
        Intent request = answer(RESULT_OK, new Intent().putStringArrayListExtra("to", new ArrayList<String>(asList("11", "22"))));
        assertEquals(asList("11", "22"), request.getStringArrayListExtra("to"));
        assertEquals("title", request.getStringExtra("title"));
        assertEquals("message", request.getStringExtra("message"));
        // The script receives the number of recipients, here 2.
        assertEquals(asList("cggt._nativeBridge.onInviteFriend('2')"), logged(SCRIPT));
    }

    @Test
    public void trackEventFacebookPicksTheLogEventForm() {
        // A value with valid JSON logs the value and a bundle. "0" with text that is not JSON logs
        // only an empty bundle, so a zero value is left out. A value with empty parameters logs
        // the value alone, and no value with null parameters logs the name alone.
        AppActivity.trackEventFacebook("buy", "2.5", "{\"item\":\"sword\"}");
        AppActivity.trackEventFacebook("buy", "0", "not json");
        AppActivity.trackEventFacebook("open", "3", "");
        AppActivity.trackEventFacebook("open", "", null);
        // subList skips the activateApp entry that the launch logged first.
        assertEquals(asList("logEvent [buy, 2.5, Bundle[{item=sword}]]", "logEvent [buy, Bundle[{}]]", "logEvent [open, 3.0]", "logEvent [open]"),
                logged("AppEventsLogger").subList(1, 5));
    }
}
