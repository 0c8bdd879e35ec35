/*
 * Application subclass that runs HJApplication's startup first, then initializes GATAAgent with
 * the application context once per process.
 */
package com.melberen.zbgamemain;

import android.util.Log;

import com.quadatix.android.gatasdkbase.GATAAgent;
import com.soltaza.wrapper.imp.HJApplication;

public class GameApplication extends HJApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        GATAAgent.initApplication(getApplicationContext());
        Log.d("mayday", "HJApplication start...");
    }
}
