/*
 * Stand-in for the Play in-app update library (not served by the registries here), compiled with
 * the app: only the members that MainActivity calls, plus what a test calls to make an update
 * available. By default no update is available.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    /** The intent of the store's update dialog, started for a result by the update flow. */
    public static final String ACTION_UPDATE_FLOW = "com.google.android.play.core.action.UPDATE_FLOW";

    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private boolean updateAvailable;
    private boolean installFails;
    private int installStatus;

    AppUpdateManager() {
    }

    /**
     * A test's call: the store has a newer version from now on, not yet downloaded; installFails
     * makes its install fail.
     */
    public void makeUpdateAvailable(boolean installFails) {
        // makeUpdateAvailable is not in the Play library; tests use it to set what this stub
        // reports.
        this.updateAvailable = true;
        this.installFails = installFails;
        this.installStatus = 0;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        int availability = !updateAvailable ? UpdateAvailability.UPDATE_NOT_AVAILABLE
                : installStatus == 0 ? UpdateAvailability.UPDATE_AVAILABLE
                : UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
        return new Task<>(new AppUpdateInfo(availability));
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Shows the update dialog for requestCode; a flexible update then downloads in the background
     * and ends DOWNLOADED. Returns false when there is no update to take.
     */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
            return false;
        }
        activity.startActivityForResult(new Intent(ACTION_UPDATE_FLOW), requestCode);
        // Here the download ends at once, with both states posted back to back; the Play library
        // downloads over time.
        if (appUpdateType == AppUpdateType.FLEXIBLE && installStatus == 0) {
            report(InstallStatus.DOWNLOADING);
            report(InstallStatus.DOWNLOADED);
        }
        return true;
    }

    /**
     * Installs a downloaded update: INSTALLING, then INSTALLED or FAILED.
     */
    public void completeUpdate() {
        // Here completeUpdate only reports states to listeners; the Play library installs the
        // update and restarts the app.
        if (installStatus == InstallStatus.DOWNLOADED) {
            report(InstallStatus.INSTALLING);
            report(installFails ? InstallStatus.FAILED : InstallStatus.INSTALLED);
        }
    }

    // Listeners hear each state on the main thread, as the library delivers them.
    private void report(final int status) {
        installStatus = status;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
                    listener.onStateUpdate(new InstallState(status));
                }
            }
        });
    }
}
