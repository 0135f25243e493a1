/*
 * Stand-in for the Facebook SDK's LoginManager (Facebook sign-in is not rebuilt here). A login
 * starts an activity for result with the intent action "com.facebook.LOGIN" and the asked
 * permissions in the extra "permissions". Its OK answer carries the extras "user_id" and
 * "access_token", and those the user declined in "declined_permissions"; the token that results
 * becomes the current one, with the asked permissions that were not declined added to those
 * already granted.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    private static final int REQUEST_CODE = 0xface;
    private static LoginManager instance;

    private Collection<String> askedPermissions = new ArrayList<String>();

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, new CallbackManager.Answer<LoginResult>() {
            @Override
            public LoginResult read(Intent data) {
                Set<String> permissions = new HashSet<String>(askedPermissions);
                if (data.hasExtra("declined_permissions")) {
                    permissions.removeAll(data.getStringArrayListExtra("declined_permissions"));
                }
                AccessToken granted = AccessToken.getCurrentAccessToken();
                if (granted != null) {
                    permissions.addAll(granted.getPermissions());
                }
                AccessToken accessToken = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"), permissions);
                AccessToken.setCurrentAccessToken(accessToken);
                return new LoginResult(accessToken);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The asked list is not checked here, unlike the SDK, which throws on a publish
        // permission.
        askedPermissions = permissions;
        Intent intent = new Intent("com.facebook.LOGIN");
        intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        // Starts an activity with its own action here; the SDK starts its Facebook login activity
        // or the Facebook app instead.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
