/*
 * Application class that only runs the platform's default start-up.
 */
package com.selravo.senegalnews.application;

import android.app.Application;

public class IndiaNewsApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
