/*
 * Dagger factory for FolderLayoutInfo that keeps a provider of DeviceProfileImpl. Both get() and
 * newInstance() construct a new FolderLayoutInfo, whose constructor computes all layout values at
 * once.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FolderLayoutInfo_Factory implements Factory<FolderLayoutInfo> {
  private final Provider<DeviceProfileImpl> deviceProfileProvider;

  public FolderLayoutInfo_Factory(Provider<DeviceProfileImpl> deviceProfileProvider) {
    this.deviceProfileProvider = deviceProfileProvider;
  }

  @Override
  public FolderLayoutInfo get() {
    // Each call asks the provider for a profile again and constructs a new object.
    return newInstance(deviceProfileProvider.get());
  }

  public static FolderLayoutInfo_Factory create(Provider<DeviceProfileImpl> deviceProfileProvider) {
    return new FolderLayoutInfo_Factory(deviceProfileProvider);
  }

  public static FolderLayoutInfo newInstance(DeviceProfileImpl deviceProfileImpl) {
    return new FolderLayoutInfo(deviceProfileImpl);
  }
}
