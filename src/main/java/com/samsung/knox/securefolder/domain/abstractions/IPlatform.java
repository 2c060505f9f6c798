/*
 * Contract giving the domain layer device and app facts without using Android types beyond File.
 * It covers identity strings, a generated device id, cache and storage directories, free storage,
 * SDK level, icon density, and flags for network state, desktop mode, region and debug builds.
 */
package com.samsung.knox.securefolder.domain.abstractions;

import java.io.File;

public interface IPlatform {

    String getDeviceType();

    String getDeviceTypeForCommit();

    String getDeviceModel();

    String getDeviceAlias();

    String getAppVersion();

    String generateDeviceId();

    long getAvailableStorage();

    File getExternalCacheDir();

    File getLocalCacheDir();

    File getExternalPublicStorage();

    int getSDKVersion();

    int getIconDensity();

    boolean isConnectedToMobileHotspot();

    boolean isDataNetworkConnected();

    boolean isDesktopMode();

    boolean isRoamingAndDataRoamingOff();

    boolean isChinaModel();

    String getAppDir();

    boolean isDebugDevice();
}
