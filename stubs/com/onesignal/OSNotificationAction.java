/*
 * Stand-in for OneSignal's OSNotificationAction: whether the notification was opened or one of
 * its buttons pressed, and that button's id.
 */
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type;
    public String actionID;
}
