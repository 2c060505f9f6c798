/*
 * Dagger members injector that assigns a DeviceProfileImpl to AddAppIconView's package-visible
 * sDeviceProfile field, which applyStyle and adjustCheckBox read. injectMembers takes a value from
 * the provider on each call, while injectSDeviceProfile assigns a given instance directly.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.addapps;

import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddAppIconView_MembersInjector implements MembersInjector<AddAppIconView> {
  private final Provider<DeviceProfileImpl> sDeviceProfileProvider;

  public AddAppIconView_MembersInjector(Provider<DeviceProfileImpl> sDeviceProfileProvider) {
    this.sDeviceProfileProvider = sDeviceProfileProvider;
  }

  public static MembersInjector<AddAppIconView> create(
      Provider<DeviceProfileImpl> sDeviceProfileProvider) {
    return new AddAppIconView_MembersInjector(sDeviceProfileProvider);
  }

  @Override
  public void injectMembers(AddAppIconView instance) {
    injectSDeviceProfile(instance, sDeviceProfileProvider.get());
  }

  public static void injectSDeviceProfile(AddAppIconView instance, DeviceProfileImpl sDeviceProfile) {
    instance.sDeviceProfile = sDeviceProfile;
  }
}
