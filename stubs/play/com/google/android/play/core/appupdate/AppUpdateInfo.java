/*
 * Stand-in for the Play in-app update library (not served by the registries here), compiled with
 * the app: only the members that MainActivity calls, plus what a test calls to make an update
 * available.
 */
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int updateAvailability;

    AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    /**
     * The stand-in's updates can be taken either way: a flexible or an immediate flow.
     */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        // Always true here; the Play library answers per update type.
        return true;
    }
}
