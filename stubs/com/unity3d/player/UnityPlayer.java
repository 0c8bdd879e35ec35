// Stand-in for the Unity engine's player view (the engine is not rebuilt): a plain view that
// keeps the current activity, logs and prints each message sent to the game, and ignores
// lifecycle calls.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i("Unity", "UnitySendMessage " + gameObject + " " + method + " " + arg);
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + arg);
    }

    public boolean injectEvent(InputEvent event) {
        return true;
    }

    public void quit() {}

    public void pause() {}

    public void resume() {}

    public void start() {}

    public void stop() {}

    public void lowMemory() {}

    public void configurationChanged(Configuration newConfig) {}

    public void windowFocusChanged(boolean hasFocus) {}
}
