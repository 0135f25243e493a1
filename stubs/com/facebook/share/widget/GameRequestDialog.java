/*
 * Stand-in for the Facebook SDK's GameRequestDialog: starts "com.facebook.GAME_REQUEST" with the
 * request; its OK answer carries the recipients in the extra "to".
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog extends DialogBase<GameRequestContent, GameRequestDialog.Result> {
    public GameRequestDialog(Activity activity) {
        super(activity, "com.facebook.GAME_REQUEST", 0xface + 7);
    }

    @Override
    Result read(Intent data) {
        // Only the recipients are read; the SDK's Result also gives getRequestId().
        return new Result(data.getStringArrayListExtra("to"));
    }

    public static class Result {
        private final List<String> requestRecipients;

        Result(List<String> requestRecipients) {
            this.requestRecipients = requestRecipients;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
