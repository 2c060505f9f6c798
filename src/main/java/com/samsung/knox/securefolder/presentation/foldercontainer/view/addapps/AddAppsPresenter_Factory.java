/*
 * Dagger factory for AddAppsPresenter that holds one provider per constructor argument. get
 * resolves all three providers on every call and builds a new presenter, so instances are shared
 * only if the providers themselves share them.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.addapps;

import com.samsung.knox.securefolder.domain.interactors.foldercontainer.GetInstallableApps;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.InstallApps;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.UnHideAppsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddAppsPresenter_Factory implements Factory<AddAppsPresenter> {
  private final Provider<GetInstallableApps> installableAppsUseCaseProvider;

  private final Provider<InstallApps> installAppsUseCaseProvider;

  private final Provider<UnHideAppsUseCase> unHideAppsUseCaseProvider;

  public AddAppsPresenter_Factory(
      Provider<GetInstallableApps> installableAppsUseCaseProvider,
      Provider<InstallApps> installAppsUseCaseProvider,
      Provider<UnHideAppsUseCase> unHideAppsUseCaseProvider) {
    this.installableAppsUseCaseProvider = installableAppsUseCaseProvider;
    this.installAppsUseCaseProvider = installAppsUseCaseProvider;
    this.unHideAppsUseCaseProvider = unHideAppsUseCaseProvider;
  }

  @Override
  public AddAppsPresenter get() {
    // Providers are read in constructor order: installable-apps lookup, then installation, then
    // unhide.
    return newInstance(
        installableAppsUseCaseProvider.get(),
        installAppsUseCaseProvider.get(),
        unHideAppsUseCaseProvider.get());
  }

  /**
   * create only wraps the providers; nothing is resolved until get is called.
   */
  public static AddAppsPresenter_Factory create(
      Provider<GetInstallableApps> installableAppsUseCaseProvider,
      Provider<InstallApps> installAppsUseCaseProvider,
      Provider<UnHideAppsUseCase> unHideAppsUseCaseProvider) {
    return new AddAppsPresenter_Factory(
        installableAppsUseCaseProvider,
        installAppsUseCaseProvider,
        unHideAppsUseCaseProvider);
  }

  /**
   * Builds a presenter from dependencies that are already resolved, bypassing the providers; get
   * uses it, and it can also be called directly.
   */
  public static AddAppsPresenter newInstance(GetInstallableApps installableAppsUseCase,
      InstallApps installAppsUseCase, UnHideAppsUseCase unHideAppsUseCase) {
    return new AddAppsPresenter(
        installableAppsUseCase, installAppsUseCase, unHideAppsUseCase);
  }
}
