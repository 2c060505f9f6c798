/*
 * Dagger members injector that fills NotificationManager's packageManagementUseCase from a
 * provider. injectMembers asks the provider for a value on every call and assigns it through the
 * static helper.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.notification;

import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationManager_MembersInjector implements MembersInjector<NotificationManager> {
  private final Provider<PackageManagementUseCase> packageManagementUseCaseProvider;

  public NotificationManager_MembersInjector(
      Provider<PackageManagementUseCase> packageManagementUseCaseProvider) {
    this.packageManagementUseCaseProvider = packageManagementUseCaseProvider;
  }

  public static MembersInjector<NotificationManager> create(
      Provider<PackageManagementUseCase> packageManagementUseCaseProvider) {
    return new NotificationManager_MembersInjector(packageManagementUseCaseProvider);
  }

  @Override
  public void injectMembers(NotificationManager instance) {
    injectPackageManagementUseCase(instance, packageManagementUseCaseProvider.get());
  }

  /**
   * Assigns the field directly, so it must stay non-private and in the same package.
   */
  public static void injectPackageManagementUseCase(NotificationManager instance,
      PackageManagementUseCase packageManagementUseCase) {
    instance.packageManagementUseCase = packageManagementUseCase;
  }
}
