/*
 * Adapts LauncherApps.Callback to the AppsCallback interface. Each of the seven overrides passes
 * its arguments unchanged to the wrapped callback, with no filtering and no thread switch. Once
 * this object is registered with LauncherApps, the system calls these methods as packages change
 * in any user profile.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.model;

import android.content.pm.LauncherApps;
import android.os.UserHandle;

/**
 * The LauncherApps callback of the folder's app model: hands each package event on to it.
 */
public class LauncherAppsCallback extends LauncherApps.Callback {

    /**
     * Mirrors the LauncherApps.Callback methods one to one, so the receiver does not need to
     * extend that class.
     */
    public interface AppsCallback {
        void onPackageRemoved(String packageName, UserHandle user);

        void onPackageAdded(String packageName, UserHandle user);

        void onPackageChanged(String packageName, UserHandle user);

        /**
         * replacing tells whether the change is part of replacing the packages.
         */
        void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing);

        void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing);

        /**
         * Suspended packages stay installed but cannot be launched until they are unsuspended.
         */
        void onPackagesSuspended(String[] packageNames, UserHandle user);

        void onPackagesUnsuspended(String[] packageNames, UserHandle user);
    }

    /**
     * Never changed after construction, so every event goes to this one target.
     */
    private final AppsCallback mCallback;

    public LauncherAppsCallback(AppsCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onPackageRemoved(String packageName, UserHandle user) {
        mCallback.onPackageRemoved(packageName, user);
    }

    @Override
    public void onPackageAdded(String packageName, UserHandle user) {
        mCallback.onPackageAdded(packageName, user);
    }

    @Override
    public void onPackageChanged(String packageName, UserHandle user) {
        mCallback.onPackageChanged(packageName, user);
    }

    @Override
    public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
        mCallback.onPackagesAvailable(packageNames, user, replacing);
    }

    @Override
    public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
        mCallback.onPackagesUnavailable(packageNames, user, replacing);
    }

    @Override
    public void onPackagesSuspended(String[] packageNames, UserHandle user) {
        mCallback.onPackagesSuspended(packageNames, user);
    }

    @Override
    public void onPackagesUnsuspended(String[] packageNames, UserHandle user) {
        mCallback.onPackagesUnsuspended(packageNames, user);
    }
}
