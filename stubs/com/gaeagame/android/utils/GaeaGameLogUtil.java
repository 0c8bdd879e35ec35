// Stand-in for the Gaea SDK's log helper: logs under the given tag.
package com.gaeagame.android.utils;

import android.util.Log;

public class GaeaGameLogUtil {
    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
