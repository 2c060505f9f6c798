/*
 * Creates ShortcutEntity instances for Dagger: get pulls a repository from the stored provider on
 * every call and hands it to newInstance, which calls the constructor directly.
 */
package com.samsung.knox.securefolder.domain.entities.foldercontainer;

import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShortcutEntity_Factory implements Factory<ShortcutEntity> {
  private final Provider<PackageManagementUseCase.Repository> repoProvider;

  public ShortcutEntity_Factory(Provider<PackageManagementUseCase.Repository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ShortcutEntity get() {
    return newInstance(repoProvider.get());
  }

  /**
   * Static entry point that only wraps the provider; no repository is fetched until get runs.
   */
  public static ShortcutEntity_Factory create(Provider<PackageManagementUseCase.Repository> repoProvider) {
    return new ShortcutEntity_Factory(repoProvider);
  }

  public static ShortcutEntity newInstance(PackageManagementUseCase.Repository repo) {
    return new ShortcutEntity(repo);
  }
}
