/*
 * Dagger members injector that fills AppChooserActivity's package-visible mPresenter and
 * mDeviceProfileImpl fields. injectMembers resolves each provider on every call and assigns the
 * presenter before the device profile. The static inject methods each set one field from a value
 * that is already resolved.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.addapps;

import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppChooserActivity_MembersInjector implements MembersInjector<AppChooserActivity> {
  private final Provider<AddAppsPresenter> mPresenterProvider;

  private final Provider<DeviceProfileImpl> mDeviceProfileImplProvider;

  public AppChooserActivity_MembersInjector(
      Provider<AddAppsPresenter> mPresenterProvider,
      Provider<DeviceProfileImpl> mDeviceProfileImplProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mDeviceProfileImplProvider = mDeviceProfileImplProvider;
  }

  public static MembersInjector<AppChooserActivity> create(
      Provider<AddAppsPresenter> mPresenterProvider,
      Provider<DeviceProfileImpl> mDeviceProfileImplProvider) {
    return new AppChooserActivity_MembersInjector(mPresenterProvider, mDeviceProfileImplProvider);
  }

  @Override
  public void injectMembers(AppChooserActivity instance) {
    // Every call gets fresh values from the providers, so whether the activity shares a presenter
    // with other code depends on how mPresenterProvider is scoped.
    injectMPresenter(instance, mPresenterProvider.get());
    injectMDeviceProfileImpl(instance, mDeviceProfileImplProvider.get());
  }

  public static void injectMPresenter(AppChooserActivity instance, AddAppsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMDeviceProfileImpl(AppChooserActivity instance,
      DeviceProfileImpl mDeviceProfileImpl) {
    instance.mDeviceProfileImpl = mDeviceProfileImpl;
  }
}
