/*
 * Fills the package management use case field of a ShortcutReceiverBoot through Dagger's
 * MembersInjector contract. The provider is kept from construction and queried on each
 * injectMembers call. The result is written straight into the instance's package-private field.
 * The static method does the same assignment with a value the caller already has.
 */
package com.samsung.knox.securefolder.foldercontainer.receiver;

import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShortcutReceiverBoot_MembersInjector implements MembersInjector<ShortcutReceiverBoot> {
  private final Provider<PackageManagementUseCase> mPackageManagementUseCaseProvider;

  public ShortcutReceiverBoot_MembersInjector(
      Provider<PackageManagementUseCase> mPackageManagementUseCaseProvider) {
    this.mPackageManagementUseCaseProvider = mPackageManagementUseCaseProvider;
  }

  public static MembersInjector<ShortcutReceiverBoot> create(
      Provider<PackageManagementUseCase> mPackageManagementUseCaseProvider) {
    return new ShortcutReceiverBoot_MembersInjector(mPackageManagementUseCaseProvider);
  }

  @Override
  public void injectMembers(ShortcutReceiverBoot instance) {
    injectMPackageManagementUseCase(instance, mPackageManagementUseCaseProvider.get());
  }

  public static void injectMPackageManagementUseCase(ShortcutReceiverBoot instance,
      PackageManagementUseCase mPackageManagementUseCase) {
    instance.mPackageManagementUseCase = mPackageManagementUseCase;
  }
}
