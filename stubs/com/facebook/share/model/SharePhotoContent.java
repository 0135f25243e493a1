/*
 * Stand-in for the Facebook SDK's SharePhotoContent: a photo share, its bitmaps as the extra
 * "photos".
 */
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

public class SharePhotoContent extends ShareContent {
    private SharePhotoContent(Bundle extras) {
        super(extras);
    }

    public static class Builder {
        private final ArrayList<Bitmap> photos = new ArrayList<Bitmap>();

        public Builder addPhoto(SharePhoto photo) {
            // A null photo throws NullPointerException here, where the SDK skips it, and only the
            // bitmap is kept.
            photos.add(photo.bitmap);
            return this;
        }

        public SharePhotoContent build() {
            Bundle extras = new Bundle();
            extras.putParcelableArrayList("photos", photos);
            return new SharePhotoContent(extras);
        }
    }
}
