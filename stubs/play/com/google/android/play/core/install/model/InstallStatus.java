/*
 * Stand-in for the Play in-app update library (not served by the registries here), compiled with
 * the app: only the members that MainActivity calls, plus what a test calls to make an update
 * available.
 */
package com.google.android.play.core.install.model;

/**
 * The install states that listeners hear; MainActivity checks them by these names.
 */
public final class InstallStatus {
    /**
     * The library also defines PENDING and CANCELED, absent here.
     */
    public static final int DOWNLOADING = 2;
    public static final int INSTALLING = 3;
    public static final int INSTALLED = 4;
    public static final int FAILED = 5;
    public static final int DOWNLOADED = 11;
}
