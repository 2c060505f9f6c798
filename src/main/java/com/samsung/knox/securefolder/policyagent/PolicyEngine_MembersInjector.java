/*
 * Dagger members injector for PolicyEngine. It holds one provider per injected field, and
 * injectMembers takes a value from each provider and writes it straight into the package-private
 * field. create only wraps the constructor, and each static method sets a single field.
 */
package com.samsung.knox.securefolder.policyagent;

import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.mapper.ShortcutEntityMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PolicyEngine_MembersInjector implements MembersInjector<PolicyEngine> {
  private final Provider<PackageManagementUseCase> mPackageManagementUseCaseProvider;

  private final Provider<ShortcutEntityMapper> mapperProvider;

  public PolicyEngine_MembersInjector(
      Provider<PackageManagementUseCase> mPackageManagementUseCaseProvider,
      Provider<ShortcutEntityMapper> mapperProvider) {
    this.mPackageManagementUseCaseProvider = mPackageManagementUseCaseProvider;
    this.mapperProvider = mapperProvider;
  }

  public static MembersInjector<PolicyEngine> create(
      Provider<PackageManagementUseCase> mPackageManagementUseCaseProvider,
      Provider<ShortcutEntityMapper> mapperProvider) {
    return new PolicyEngine_MembersInjector(mPackageManagementUseCaseProvider, mapperProvider);
  }

  /**
   * Takes a new value from each provider on every call, the use case first; whether those values
   * are shared depends on the providers' scope.
   */
  @Override
  public void injectMembers(PolicyEngine instance) {
    injectMPackageManagementUseCase(instance, mPackageManagementUseCaseProvider.get());
    injectMapper(instance, mapperProvider.get());
  }

  public static void injectMPackageManagementUseCase(PolicyEngine instance,
      PackageManagementUseCase mPackageManagementUseCase) {
    instance.mPackageManagementUseCase = mPackageManagementUseCase;
  }

  public static void injectMapper(PolicyEngine instance, ShortcutEntityMapper mapper) {
    instance.mapper = mapper;
  }
}
