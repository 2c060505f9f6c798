/*
 * Fills a DeleteBackupActivity's presenter and platform fields from two Dagger providers. `create`
 * and the constructor only store the providers. `injectMembers` calls `get()` on each provider and
 * assigns the results straight to the activity's fields. So the activity must expose `mPresenter`
 * and `mPlatform` as non-private fields.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.activity;

import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.presentation.bnr.presenter.DeleteBackupActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeleteBackupActivity_MembersInjector implements MembersInjector<DeleteBackupActivity> {
  private final Provider<DeleteBackupActivityPresenter> mPresenterProvider;

  private final Provider<IPlatform> mPlatformProvider;

  public DeleteBackupActivity_MembersInjector(
      Provider<DeleteBackupActivityPresenter> mPresenterProvider,
      Provider<IPlatform> mPlatformProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mPlatformProvider = mPlatformProvider;
  }

  public static MembersInjector<DeleteBackupActivity> create(
      Provider<DeleteBackupActivityPresenter> mPresenterProvider,
      Provider<IPlatform> mPlatformProvider) {
    return new DeleteBackupActivity_MembersInjector(mPresenterProvider, mPlatformProvider);
  }

  @Override
  public void injectMembers(DeleteBackupActivity instance) {
    // The presenter is set before the platform. Each `get()` may return a new or a shared
    // instance, depending on the provider's binding.
    injectMPresenter(instance, mPresenterProvider.get());
    injectMPlatform(instance, mPlatformProvider.get());
  }

  // This static setter also lets code assign the presenter without going through a provider.
  public static void injectMPresenter(DeleteBackupActivity instance,
      DeleteBackupActivityPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMPlatform(DeleteBackupActivity instance, IPlatform mPlatform) {
    instance.mPlatform = mPlatform;
  }
}
