package com.soltaza.wrapper.imp;

import android.app.Application;

/**
 * Application base of games that use the HJ wrapper; the game's Application extends it.
 */
public class HJApplication extends Application {
}
