/*
 * Sets the device profile field of a grid view from a provider. injectMembers obtains one instance
 * per call, and the static method assigns a given instance directly. CustomizeGridView's
 * constructor triggers this through the activity component's inject call.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomizeGridView_MembersInjector implements MembersInjector<CustomizeGridView> {
  private final Provider<DeviceProfileImpl> sDeviceProfileProvider;

  /**
   * Keeps the provider, so that every later injectMembers call asks it for a profile again.
   */
  public CustomizeGridView_MembersInjector(Provider<DeviceProfileImpl> sDeviceProfileProvider) {
    this.sDeviceProfileProvider = sDeviceProfileProvider;
  }

  public static MembersInjector<CustomizeGridView> create(
      Provider<DeviceProfileImpl> sDeviceProfileProvider) {
    return new CustomizeGridView_MembersInjector(sDeviceProfileProvider);
  }

  @Override
  public void injectMembers(CustomizeGridView instance) {
    injectSDeviceProfile(instance, sDeviceProfileProvider.get());
  }

  public static void injectSDeviceProfile(
      CustomizeGridView instance, DeviceProfileImpl sDeviceProfile) {
    instance.sDeviceProfile = sDeviceProfile;
  }
}
