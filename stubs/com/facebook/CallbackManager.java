/*
 * Stand-in for the Facebook SDK's CallbackManager: login and each dialog start an activity for
 * result under their own request code, and the activity's result, forwarded here, goes to the
 * callback registered for that code: OK to onSuccess, anything else to onCancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * Reads an OK answer's data into what the callback receives.
     */
    public interface Answer<T> {
        T read(Intent data);
    }

    private final Map<Integer, Entry<?>> entries = new HashMap<Integer, Entry<?>>();

    public <T> void registerCallback(int requestCode, FacebookCallback<T> callback, Answer<T> answer) {
        entries.put(requestCode, new Entry<T>(callback, answer));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Entry<?> entry = entries.get(requestCode);
        if (entry == null) {
            return false;
        }
        entry.deliver(resultCode, data);
        return true;
    }

    private static class Entry<T> {
        private final FacebookCallback<T> callback;
        private final Answer<T> answer;

        Entry(FacebookCallback<T> callback, Answer<T> answer) {
            this.callback = callback;
            this.answer = answer;
        }

        void deliver(int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(answer.read(data));
            } else {
                // Every result other than OK is a cancel here and onError is never called, unlike
                // the SDK, which reports failures through onError.
                callback.onCancel();
            }
        }
    }
}
