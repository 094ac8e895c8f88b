/*
 * Application subclass holding a static SharePrefrences slot; onCreate adds nothing.
 */
package com.garnorio.util;

import android.app.Application;

public class StrongSwanApplication extends Application {

    public static SharePrefrences sharePrefrences;

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
