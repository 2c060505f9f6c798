/*
 * Supplies InstallApps objects for Dagger injection. The factory holds three providers, and each
 * get pulls a background executor, a main executor and an apps repository from them and passes
 * them to newInstance, so every get yields a new InstallApps. create only wraps the three
 * providers in a factory, while newInstance builds a use case directly from values the caller has
 * already resolved.
 */
package com.samsung.knox.securefolder.domain.interactors.foldercontainer;

import com.samsung.knox.securefolder.domain.entities.AppsEntity;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class InstallApps_Factory implements Factory<InstallApps> {
  private final Provider<Executor> backgroundThreadExecutorProvider;

  private final Provider<Executor> mainThreadExecutorProvider;

  private final Provider<AppsEntity.Repository> mAppsRepositoryProvider;

  public InstallApps_Factory(Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<AppsEntity.Repository> mAppsRepositoryProvider) {
    this.backgroundThreadExecutorProvider = backgroundThreadExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.mAppsRepositoryProvider = mAppsRepositoryProvider;
  }

  @Override
  public InstallApps get() {
    // Providers are read in the constructor's parameter order: background executor, then main
    // executor, then repository. Swapping the first two would hand background work to the main
    // executor.
    return newInstance(
        backgroundThreadExecutorProvider.get(),
        mainThreadExecutorProvider.get(),
        mAppsRepositoryProvider.get());
  }

  public static InstallApps_Factory create(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<AppsEntity.Repository> mAppsRepositoryProvider) {
    return new InstallApps_Factory(
        backgroundThreadExecutorProvider, mainThreadExecutorProvider, mAppsRepositoryProvider);
  }

  public static InstallApps newInstance(
      Executor backgroundThreadExecutor,
      Executor mainThreadExecutor,
      AppsEntity.Repository mAppsRepository) {
    return new InstallApps(backgroundThreadExecutor, mainThreadExecutor, mAppsRepository);
  }
}
