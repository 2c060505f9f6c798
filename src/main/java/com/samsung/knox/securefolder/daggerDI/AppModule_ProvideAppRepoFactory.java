/*
 * Turns an AppsRepository into an AppsEntity.Repository: get() fetches the AppsRepository from its
 * provider and passes it, with the stored module, to the static provideAppRepo, which calls the
 * module.
 */
package com.samsung.knox.securefolder.daggerDI;

import com.samsung.knox.securefolder.data.framework.AppsRepository;
import com.samsung.knox.securefolder.domain.entities.AppsEntity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AppModule.provideAppRepo: each get() calls the module method.
 */
public final class AppModule_ProvideAppRepoFactory implements Factory<AppsEntity.Repository> {
  private final AppModule module;
  private final Provider<AppsRepository> repoProvider;

  public AppModule_ProvideAppRepoFactory(AppModule module, Provider<AppsRepository> repoProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
  }

  @Override
  public AppsEntity.Repository get() {
    // The provider is queried again on each get(); nothing is cached here.
    return provideAppRepo(module, repoProvider.get());
  }

  public static AppModule_ProvideAppRepoFactory create(AppModule module, Provider<AppsRepository> repoProvider) {
    return new AppModule_ProvideAppRepoFactory(module, repoProvider);
  }

  public static AppsEntity.Repository provideAppRepo(AppModule module, AppsRepository repo) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // get() never yields null.
    return Preconditions.checkNotNull(module.provideAppRepo(repo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
