/*
 * Dagger members injector for CustomizeActivity: it holds one provider each for the presenter and
 * the device profile, and injectMembers takes a value from each provider and writes it into the
 * matching @Inject field.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.customize;

import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomizeActivity_MembersInjector implements MembersInjector<CustomizeActivity> {
  private final Provider<CustomisePresenter> mPresenterProvider;

  private final Provider<DeviceProfileImpl> deviceProfileImplProvider;

  public CustomizeActivity_MembersInjector(Provider<CustomisePresenter> mPresenterProvider,
      Provider<DeviceProfileImpl> deviceProfileImplProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.deviceProfileImplProvider = deviceProfileImplProvider;
  }

  public static MembersInjector<CustomizeActivity> create(
      Provider<CustomisePresenter> mPresenterProvider,
      Provider<DeviceProfileImpl> deviceProfileImplProvider) {
    return new CustomizeActivity_MembersInjector(mPresenterProvider, deviceProfileImplProvider);
  }

  @Override
  public void injectMembers(CustomizeActivity instance) {
    // Both fields are set before inject returns in onCreate, which then uses mPresenter and
    // deviceProfileImpl right away.
    injectMPresenter(instance, mPresenterProvider.get());
    injectDeviceProfileImpl(instance, deviceProfileImplProvider.get());
  }

  /**
   * Static so generated component code can set the field directly; the target field therefore
   * can't be private.
   */
  public static void injectMPresenter(CustomizeActivity instance,
      CustomisePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectDeviceProfileImpl(CustomizeActivity instance,
      DeviceProfileImpl deviceProfileImpl) {
    instance.deviceProfileImpl = deviceProfileImpl;
  }
}
