package com.mivorio.dev680484.app696174;

import android.app.Application;
import android.content.Context;

/**
 * The application; getAppContext() hands its context to code that has none of its own.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
