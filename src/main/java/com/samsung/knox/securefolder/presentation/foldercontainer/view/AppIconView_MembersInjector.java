/*
 * Dagger members injector for AppIconView: it keeps a provider of DeviceProfileImpl and, in
 * injectMembers, takes one value from it and writes it straight into the view's mDeviceProfile
 * field.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppIconView_MembersInjector implements MembersInjector<AppIconView> {
  private final Provider<DeviceProfileImpl> mDeviceProfileProvider;

  public AppIconView_MembersInjector(Provider<DeviceProfileImpl> mDeviceProfileProvider) {
    this.mDeviceProfileProvider = mDeviceProfileProvider;
  }

  public static MembersInjector<AppIconView> create(
      Provider<DeviceProfileImpl> mDeviceProfileProvider) {
    return new AppIconView_MembersInjector(mDeviceProfileProvider);
  }

  @Override
  public void injectMembers(AppIconView instance) {
    // The provider is asked again on every injection; whether views share one instance depends on
    // how it is bound.
    injectMDeviceProfile(instance, mDeviceProfileProvider.get());
  }

  public static void injectMDeviceProfile(AppIconView instance, DeviceProfileImpl mDeviceProfile) {
    instance.mDeviceProfile = mDeviceProfile;
  }
}
