/*
 * Supplies PackageManagementUseCase objects for Dagger. get reads the shortcut repository and the
 * apps repository from their providers and builds a fresh use case through newInstance on every
 * call, while create only wraps the two providers. newInstance is in the use case's own package,
 * which lets it reach that class's package-private constructor.
 */
package com.samsung.knox.securefolder.domain.interactors.foldercontainer;

import com.samsung.knox.securefolder.domain.entities.AppsEntity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PackageManagementUseCase_Factory implements Factory<PackageManagementUseCase> {
  private final Provider<PackageManagementUseCase.Repository> mRepoProvider;

  private final Provider<AppsEntity.Repository> appsRepoProvider;

  public PackageManagementUseCase_Factory(Provider<PackageManagementUseCase.Repository> mRepoProvider,
      Provider<AppsEntity.Repository> appsRepoProvider) {
    this.mRepoProvider = mRepoProvider;
    this.appsRepoProvider = appsRepoProvider;
  }

  @Override
  public PackageManagementUseCase get() {
    return newInstance(mRepoProvider.get(), appsRepoProvider.get());
  }

  public static PackageManagementUseCase_Factory create(
      Provider<PackageManagementUseCase.Repository> mRepoProvider,
      Provider<AppsEntity.Repository> appsRepoProvider) {
    return new PackageManagementUseCase_Factory(mRepoProvider, appsRepoProvider);
  }

  public static PackageManagementUseCase newInstance(
      PackageManagementUseCase.Repository mRepo, AppsEntity.Repository mAppsRepository) {
    return new PackageManagementUseCase(mRepo, mAppsRepository);
  }
}
