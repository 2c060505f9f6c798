/*
 * Dagger factory that supplies a PackageManagementUseCase.Repository. get() pulls a
 * ShortcutRepository from its provider on every call and passes it, with the stored AppModule, to
 * the static provideShortcutRepo. That method calls the module method and refuses a null result.
 * create() and the constructor only store the two inputs.
 */
package com.samsung.knox.securefolder.daggerDI;

import com.samsung.knox.securefolder.data.repository.foldercontainer.ShortcutRepository;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideShortcutRepoFactory implements Factory<PackageManagementUseCase.Repository> {
  private final AppModule module;

  private final Provider<ShortcutRepository> repoProvider;

  public AppModule_ProvideShortcutRepoFactory(AppModule module,
      Provider<ShortcutRepository> repoProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
  }

  @Override
  public PackageManagementUseCase.Repository get() {
    return provideShortcutRepo(module, repoProvider.get());
  }

  public static AppModule_ProvideShortcutRepoFactory create(AppModule module,
      Provider<ShortcutRepository> repoProvider) {
    return new AppModule_ProvideShortcutRepoFactory(module, repoProvider);
  }

  public static PackageManagementUseCase.Repository provideShortcutRepo(AppModule module,
      ShortcutRepository repo) {
    // checkNotNull throws a NullPointerException carrying this message if AppModule returns null,
    // because the binding is not marked @Nullable.
    return Preconditions.checkNotNull(module.provideShortcutRepo(repo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
