/*
 * Provides a Dagger members injector for OptionView. injectMembers takes a DeviceProfileImpl from
 * the provider and assigns it to the view's package-visible sDeviceProfile field.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.optionview;

import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptionView_MembersInjector implements MembersInjector<OptionView> {
  private final Provider<DeviceProfileImpl> sDeviceProfileProvider;

  public OptionView_MembersInjector(Provider<DeviceProfileImpl> sDeviceProfileProvider) {
    this.sDeviceProfileProvider = sDeviceProfileProvider;
  }

  public static MembersInjector<OptionView> create(
      Provider<DeviceProfileImpl> sDeviceProfileProvider) {
    return new OptionView_MembersInjector(sDeviceProfileProvider);
  }

  @Override
  public void injectMembers(OptionView instance) {
    injectSDeviceProfile(instance, sDeviceProfileProvider.get());
  }

  public static void injectSDeviceProfile(OptionView instance,
      DeviceProfileImpl sDeviceProfile) {
    // This direct field assignment needs sDeviceProfile to be non-private and in the same package.
    instance.sDeviceProfile = sDeviceProfile;
  }
}
