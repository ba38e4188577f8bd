/*
 * Stand-in for the Play in-app update library (not served by the registries here), compiled with
 * the app: only the members that MainActivity calls, plus what a test calls to make an update
 * available.
 */
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
