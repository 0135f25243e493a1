/*
 * Holds the arguments of the last shareLink call so the login callback can repeat it unchanged.
 */
package com.altano.facebook;

class InfoShareLink {
    public String imageUrl;
    public String title;
    public String des;
    public String link;

    public InfoShareLink(String imageUrl, String title, String des, String link) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.des = des;
        this.link = link;
    }
}
