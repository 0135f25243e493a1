/*
 * Stand-in for the Facebook SDK's Sharer: what a share dialog answers.
 */
package com.facebook.share;

public interface Sharer {
    /**
     * Empty here; the SDK's Result gives the post id.
     */
    class Result {
    }
}
