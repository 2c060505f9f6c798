/*
 * Supplies CustomViewPager's sDeviceProfile field from a Provider when Dagger injects an instance.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomViewPager_MembersInjector implements MembersInjector<CustomViewPager> {
  private final Provider<DeviceProfileImpl> sDeviceProfileProvider;

  public CustomViewPager_MembersInjector(Provider<DeviceProfileImpl> sDeviceProfileProvider) {
    this.sDeviceProfileProvider = sDeviceProfileProvider;
  }

  public static MembersInjector<CustomViewPager> create(
      Provider<DeviceProfileImpl> sDeviceProfileProvider) {
    return new CustomViewPager_MembersInjector(sDeviceProfileProvider);
  }

  @Override
  public void injectMembers(CustomViewPager instance) {
    // The provider is queried on each injection; whether instances are shared depends on its
    // scope.
    injectSDeviceProfile(instance, sDeviceProfileProvider.get());
  }

  public static void injectSDeviceProfile(CustomViewPager instance,
      DeviceProfileImpl sDeviceProfile) {
    // Assigns the field directly, which works because it is package-private.
    instance.sDeviceProfile = sDeviceProfile;
  }
}
