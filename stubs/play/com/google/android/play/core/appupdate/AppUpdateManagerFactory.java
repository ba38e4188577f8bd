/*
 * Stand-in for the Play in-app update library (not served by the registries here), compiled with
 * the app: only the members that MainActivity calls, plus what a test calls to make an update
 * available.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class AppUpdateManagerFactory {
    private static final Map<Context, AppUpdateManager> managers = new WeakHashMap<>();

    /**
     * One manager for each application, whichever of its contexts asks.
     */
    public static synchronized AppUpdateManager create(Context context) {
        Context application = context.getApplicationContext();
        AppUpdateManager manager = managers.get(application);
        if (manager == null) {
            manager = new AppUpdateManager();
            managers.put(application, manager);
        }
        return manager;
    }
}
