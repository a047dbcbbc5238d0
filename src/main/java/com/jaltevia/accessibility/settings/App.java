/*
 * Application subclass that adds nothing beyond the framework's default startup.
 */
package com.jaltevia.accessibility.settings;

import android.app.Application;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
