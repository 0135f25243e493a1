/*
 * Callbacks through which FacebookResolve reports finished logins, shares, invites and friend-list
 * queries, passing login data or raw Graph response JSON.
 */
package com.altano.facebook;

import org.json.JSONObject;

public interface FacebookListener {
    public void onLoginSuccess(JSONObject object);
    public void onShareFacebook();
    public void onShareLinkSuccess();
    public void onInviteFriendSuccess(int friendInvited);
    public void onFriendListSuccess(JSONObject object);
    public void onFriendListInstllAppSuccess(JSONObject object);
}
