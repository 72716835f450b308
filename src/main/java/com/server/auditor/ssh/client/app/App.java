package com.server.auditor.ssh.client.app;

import android.app.Application;

/**
 * The application object: one instance per process, reachable from anywhere.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
