package com.altano.facebook;

/**
 * Holds share-link arguments so the share can be replayed after login.
 */
class InfoShareLink {
    public String imageUrl;
    public String title;
    public String des;
    public String link;

    public InfoShareLink(String su, String titl, String dep, String l) {
        this.imageUrl = su;
        this.title = titl;
        this.des = dep;
        this.link = l;
    }
}
