/*
 * Stand-in for the Facebook SDK's GameRequestContent: a game request, as the extras "title",
 * "message" and "to" (the recipients).
 */
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Only extras here, with none of the SDK's getters such as getTitle or getRecipients.
 */
public class GameRequestContent extends ShareContent {
    private GameRequestContent(Bundle extras) {
        super(extras);
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder setTitle(String title) {
            extras.putString("title", title);
            return this;
        }

        public Builder setMessage(String message) {
            extras.putString("message", message);
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            extras.putStringArrayList("to", new ArrayList<String>(recipients));
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(extras);
        }
    }
}
