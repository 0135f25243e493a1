/*
 * Stand-in for the Facebook SDK's ShareContent: what a dialog shows, kept as the extras of the
 * intent that the dialog starts.
 */
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
    private final Bundle extras;

    ShareContent(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
