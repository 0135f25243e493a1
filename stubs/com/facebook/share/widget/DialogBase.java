/*
 * Part of the Facebook SDK stand-in: a dialog starts an activity for result under its own request
 * code, with the content as the intent's extras, and reads the OK answer that CallbackManager
 * hands back.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

abstract class DialogBase<CONTENT extends ShareContent, RESULT> {
    private final Activity activity;
    private final String action;
    private final int requestCode;

    DialogBase(Activity activity, String action, int requestCode) {
        this.activity = activity;
        this.action = action;
        this.requestCode = requestCode;
    }

    abstract RESULT read(Intent data);

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        callbackManager.registerCallback(requestCode, callback, new CallbackManager.Answer<RESULT>() {
            @Override
            public RESULT read(Intent data) {
                return DialogBase.this.read(data);
            }
        });
    }

    public void show(CONTENT content) {
        // This always starts the activity, with no check that the content can be shown, unlike the
        // SDK's dialogs, which validate it and may fall back to a web dialog.
        activity.startActivityForResult(new Intent(action).putExtras(content.getExtras()), requestCode);
    }
}
