/*
 * Stand-in for the Facebook SDK's ShareLinkContent: a link share, as the extras "title",
 * "description", "url" and "image_url".
 */
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public class ShareLinkContent extends ShareContent {
    private ShareLinkContent(Bundle extras) {
        super(extras);
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder setContentTitle(String title) {
            extras.putString("title", title);
            return this;
        }

        public Builder setContentDescription(String description) {
            extras.putString("description", description);
            return this;
        }

        public Builder setContentUrl(Uri url) {
            extras.putParcelable("url", url);
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            extras.putParcelable("image_url", imageUrl);
            return this;
        }

        /**
         * build() hands over the builder's own Bundle, so setters called after build() change the
         * content already built, unlike the Facebook SDK, whose built content keeps its values.
         */
        public ShareLinkContent build() {
            return new ShareLinkContent(extras);
        }
    }
}
