/*
 * Stand-in for OneSignal's push SDK (its package needs play-services-gcm, which can't be had
 * here). startInit(...).init() keeps the handler; notificationOpened(...) is what the push
 * service does when the user opens a notification: it builds the result from what was delivered
 * and hands it to that handler.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {
    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static NotificationOpenedHandler notificationOpenedHandler;

    public static Builder startInit(Context context) {
        // The context is ignored.
        return new Builder();
    }

    /**
     * additionalData is the notification's additional data, or null; actionID is the id of the
     * button pressed, or null when the notification itself was opened.
     */
    public static void notificationOpened(JSONObject additionalData, String actionID) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = additionalData;
        result.action = new OSNotificationAction();
        result.action.actionID = actionID;
        result.action.type = actionID == null ? OSNotificationAction.ActionType.Opened : OSNotificationAction.ActionType.ActionTaken;
        // An open that comes before init() is dropped here, while OneSignal holds it until a
        // handler is set.
        if (notificationOpenedHandler != null) {
            notificationOpenedHandler.notificationOpened(result);
        }
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            // Only the handler is kept; nothing registers for push, unlike OneSignal's init().
            notificationOpenedHandler = handler;
        }
    }
}
