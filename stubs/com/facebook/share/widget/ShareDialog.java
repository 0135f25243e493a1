/*
 * Stand-in for the Facebook SDK's ShareDialog: starts "com.facebook.SHARE" with the content.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog extends DialogBase<ShareContent, Sharer.Result> {
    public ShareDialog(Activity activity) {
        super(activity, "com.facebook.SHARE", 0xface + 1);
    }

    @Override
    Sharer.Result read(Intent data) {
        // Nothing is read from the answer, so no post id.
        return new Sharer.Result();
    }
}
