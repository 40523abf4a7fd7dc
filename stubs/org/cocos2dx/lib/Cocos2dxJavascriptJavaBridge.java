package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's JS bridge, which is not served: with no script engine here,
 * it logs each script it is given, so a run can read what the game would have been told.
 */
public class Cocos2dxJavascriptJavaBridge {

    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.d(TAG, value);
    }
}
