package com.altano.facebook;

/**
 * Holds photo-share arguments so the share can be replayed after login.
 */
class InfoShareFacebook {
    public String image;
    public String link;
    public String title;

    public InfoShareFacebook(String im, String l, String titl) {
        this.image = im;
        this.link = l;
        this.title = titl;
    }
}
