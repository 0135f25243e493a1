/*
 * A plain value with three mutable public fields; the constructor stores its arguments as given,
 * with no checks.
 */
package com.altano.facebook;

/**
 * Holds photo-share arguments so the share can be replayed after login.
 */
class InfoShareFacebook {
    public String image;
    public String link;
    public String title;

    public InfoShareFacebook(String image, String link, String title) {
        this.image = image;
        this.link = link;
        this.title = title;
    }
}
