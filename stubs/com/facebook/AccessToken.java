/*
 * Stand-in for the Facebook SDK's AccessToken (Facebook sign-in is not rebuilt here): the token
 * that the last login answered, its user and the permissions granted so far.
 */
package com.facebook;

import java.util.Set;

public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Only sets this static, unlike the SDK, which also caches the token on the device.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
