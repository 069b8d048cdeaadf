package com.zennolor.mobile.usazchnews;

import android.app.Application;

import spa.lyh.cn.lib_lifecycle.ActivityLifecycleListener;

public class NewsApplication extends Application {

    @Override
    public void onCreate() {
        // Registered in Application.onCreate, so the listener is in place before the first
        // activity starts.
        super.onCreate();
        // SplashActivity asks this listener whether the app is in front before it moves on.
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
    }
}
