/*
 * Wraps the Facebook SDK login, share dialog and game-request dialog for one Activity, and reports
 * results through a FacebookListener. Each public request stores its kind in currentRequest and
 * its arguments in an info object. If there is no token or no needed permission, it starts a login
 * instead, and the login success callback reads currentRequest to call the same method again with
 * the stored arguments. All callbacks hang off one CallbackManager built in the constructor, so
 * they fire only when the host Activity forwards its results to onActivityResult. The listener
 * must be set before any result arrives, since the callbacks call it directly.
 */
package com.altano.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookResolve {
    /**
     * Request kinds kept in currentRequest; the login callback compares against these values to
     * decide which operation to resume.
     */
    static class Request {
        public static int LOGIN = 0;
        public static int GET_LIST_FRIEND = 1;
        public static int GET_LIST_FRIEND_INSTALL_APP = 2;
        public static int SHARE_FACEBOOK = 3;
        public static int SHARE_LINK = 4;

    }

    /**
     * Share kinds kept in shareType; since both share methods use the same ShareDialog, this value
     * picks which listener method reports a successful share.
     */
    static class ShareType {
        public static int SHARE_IMAGE = 0;
        public static int SHARE_LINK = 1;

    }

    /**
     * content fields
     */
    private FacebookListener listener;
    private Activity activity;
    private CallbackManager callbackManager;
    private GameRequestDialog requestDialog;
    private ShareDialog shareDialog;
    /**
     * Last request kind started, set first thing in each request method except inviteFriend;
     * callbacks never reset it, so every later login success replays it.
     */
    private int currentRequest;
    private int shareType;
    /**
     * Arguments of the pending request, saved before the permission check so the login callback
     * can call the request method again with the same values.
     */
    private InfoGetListFriend infoGetListFriend = null;
    private InfoShareFacebook infoShareFacebook = null;
    private InfoShareLink infoShareLink = null;

    /**
     * Registers every SDK callback here, so one instance should serve the Activity for its whole
     * life.
     */
    public FacebookResolve(Activity ac) {
        this.activity = ac;
        init();
    }

    private void init() {
        callbackManager = CallbackManager.Factory.create();
        // One login callback serves both the plain login and the logins started to gain a missing
        // token or permission, so on success it branches on currentRequest.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                System.out.println("LOGIN SUCCESS");
                // For a plain login the listener gets JSON holding the user id under "id" and the
                // token string under "accessToken".
                if (currentRequest == Request.LOGIN) {
                    String fbId = loginResult.getAccessToken().getUserId();
                    String accessToken = loginResult.getAccessToken().getToken();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", fbId);
                        jsonObject.put("accessToken", accessToken);
                        listener.onLoginSuccess(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (currentRequest == Request.GET_LIST_FRIEND) {
                    // A declined user_friends ends the request here instead of asking again.
                    if (checkPermission("user_friends")) {
                        getListFriend(infoGetListFriend.limit, infoGetListFriend.nextAPI);
                    }
                } else if(currentRequest == Request.GET_LIST_FRIEND_INSTALL_APP) {
                    if (checkPermission("user_friends")) {
                        getUserFriendInstallApp(infoGetListFriend.limit);
                    }
                } else if(currentRequest == Request.SHARE_FACEBOOK) {
                    // Calls shareFacebook again; now that a token exists its isLogin check passes
                    // and the dialog is shown.
                    if (infoShareFacebook != null) {
                        shareFacebook(infoShareFacebook.image, infoShareFacebook.link, infoShareFacebook.title);
                    }
                } else if(currentRequest == Request.SHARE_LINK) {
                    if (infoShareLink != null) {
                        shareLink(infoShareLink.imageUrl, infoShareLink.title, infoShareLink.des, infoShareLink.link);
                    }
                }
            }

            // Cancel and error are not passed to the listener; the pending request is simply never
            // resumed.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
        requestDialog = new GameRequestDialog(activity);
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                // Reports how many recipients were chosen, for example 3 when three friends are
                // picked in the dialog.
                listener.onInviteFriendSuccess(result.getRequestRecipients().size());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // shareType was set just before the dialog opened, so this tells an image share
                // from a link share.
                if (shareType == ShareType.SHARE_IMAGE) {
                    listener.onShareFacebook();
                } else if(shareType == ShareType.SHARE_LINK) {
                    listener.onShareLinkSuccess();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    public void setFacebookListener(FacebookListener listener) {
        this.listener = listener;
    }

    /**
     * ***************** request api facebook
     */
    public void login() {
        currentRequest = Request.LOGIN;
        // Asks only for public_profile; user_friends is asked for later, when a friend-list
        // request finds it missing.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));

    }

    public void shareFacebook(String image, String link, String title) {
        currentRequest = Request.SHARE_FACEBOOK;
        infoShareFacebook = new InfoShareFacebook(image, link, title);
        if (isLogin()) {
            // image is a local file path, decoded to a Bitmap with default decode options.
            File imageFile = new File(image);
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bmOptions);
            SharePhoto sharePhoto = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(sharePhoto)
                    .build();
            // Set before show so the share callback reports this as an image share.
            shareType = ShareType.SHARE_IMAGE;
            shareDialog.show(content);
        } else {
            // With no token, logs in asking for public_profile; on success the login callback
            // calls this method again with the stored arguments.
            requestPermission("public_profile");
        }
    }

    public void shareLink(String imageUrl, String title, String des, String link) {
        currentRequest = Request.SHARE_LINK;
        // Stored before the login check so a login started below can replay this share.
        infoShareLink = new InfoShareLink(imageUrl, title, des, link);
        if (isLogin()) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(title)
                    .setContentDescription(des)
                    .setContentUrl(Uri.parse(link))
                    .setImageUrl(Uri.parse(imageUrl))
                    .build();
            shareType = ShareType.SHARE_LINK;
            shareDialog.show(linkContent);
        } else {
            requestPermission("public_profile");
        }
    }

    public void getListFriend(int limit, String nextAPI) {
        currentRequest = Request.GET_LIST_FRIEND;
        // A limit of 0 means use the default page size, 20.
        if (limit == 0) {
            limit = 20;
        }
        infoGetListFriend = new InfoGetListFriend(limit, nextAPI);

        // If the permission is missing, a login asks for it. currentRequest stays GET_LIST_FRIEND,
        // so login success calls this method again once the permission is granted.
        if (checkPermission("user_friends")) {
            Bundle param = new Bundle();
            param.putInt("limit", limit);
            String graphPath = "/me/invitable_friends";
            // nextAPI is appended as a raw query string, for example "after=abc" gives
            // "/me/invitable_friends?after=abc"; an empty string fetches the first page, and limit
            // is also sent in the parameters.
            if (!nextAPI.equalsIgnoreCase("")) {
                graphPath = graphPath + "?" + nextAPI;
            }
            GraphRequest request = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    graphPath,
                    param,
                    HttpMethod.GET,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            // Responses without a JSON body are dropped without calling the
                            // listener.
                            if (response != null && response.getJSONObject() != null) {
                                listener.onFriendListSuccess(response.getJSONObject());
                            }
                        }
                    }
            );
            // Runs in the background; the result reaches the listener only through the callback
            // above.
            request.executeAsync();
        } else {
            requestPermission("user_friends");
        }
    }

    public void getUserFriendInstallApp(int limit) {
        currentRequest = Request.GET_LIST_FRIEND_INSTALL_APP;
        if (limit == 0) {
            limit = 20;
        }
        // Stored with an empty page query so a login replay reuses only the limit.
        infoGetListFriend = new InfoGetListFriend(limit, "");
        if (checkPermission("user_friends")) {
            Bundle param = new Bundle();
            param.putInt("limit", limit);
            GraphRequest request = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me/friends",
                    param,
                    HttpMethod.GET,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            if (response != null && response.getJSONObject() != null) {
                                listener.onFriendListInstllAppSuccess(response.getJSONObject());
                            }

                        }
                    }
            );
            request.executeAsync();
        } else {
            requestPermission("user_friends");
        }
    }

    public void inviteFriend(String idFriend, String title, String message) {
        // idFriend is a comma-separated id list, for example "11,22,33" gives three recipients;
        // parts are not trimmed, so spaces stay in the ids.
        String[] arrayFriend = idFriend.split(",");
        GameRequestContent content = new GameRequestContent.Builder()
                .setTitle(title)
                .setMessage(message)
                .setRecipients(Arrays.asList(arrayFriend))
                .build();
        // Unlike the other requests this neither checks login nor sets currentRequest; the result
        // comes back through the requestDialog callback registered in init.
        requestDialog.show(content);
    }


    /**
     * ********extend function ******
     */
    private void requestPermission(String permission) {
        // Asking for a permission is done as a new login, so its result arrives in the login
        // callback registered in init.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(permission));
    }

    /**
     * True only when a current token exists and its granted permission set holds an exact,
     * case-sensitive match; false whenever there is no token.
     */
    public boolean checkPermission(String permission) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            Set<String> pers = AccessToken.getCurrentAccessToken().getPermissions();
            System.out.println("+++" + pers.toString());
            Iterator<String> itr = pers.iterator();
            while (itr.hasNext()) {
                String per = itr.next();
                if (per.equals(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests only that a token is present, not its permissions.
     */
    private boolean isLogin() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /******* InteractionResponse**********/
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host Activity's onActivityResult, or no login, share or request
        // callback runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
