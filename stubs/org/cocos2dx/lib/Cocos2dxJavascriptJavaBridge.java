/*
 * Stand-in for the Cocos2d-x bridge into the game's script. No script engine runs here, so each
 * script text is handed on to android.util.Log under this class's name, where a reader sees it.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
