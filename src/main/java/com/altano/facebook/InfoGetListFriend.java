/*
 * Holds the limit and page query of the last friend-list request.
 */
package com.altano.facebook;

class InfoGetListFriend {
    public int limit;
    public String nextAPI;

    public InfoGetListFriend(int limit, String nextAPI) {
        this.limit = limit;
        this.nextAPI = nextAPI;
    }
}
