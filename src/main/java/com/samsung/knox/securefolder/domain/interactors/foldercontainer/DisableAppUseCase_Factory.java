/*
 * Dagger Factory for DisableAppUseCase: providers for the background executor, main executor and
 * AppsRepository are stored, and each get resolves them in that order and builds a new use case
 * through newInstance. create wraps the constructor.
 */
package com.samsung.knox.securefolder.domain.interactors.foldercontainer;

import com.samsung.knox.securefolder.data.framework.AppsRepository;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class DisableAppUseCase_Factory
    implements Factory<DisableAppUseCase> {
  private final Provider<Executor> backgroundThreadExecutorProvider;

  private final Provider<Executor> mainThreadExecutorProvider;

  /**
   * Supplies the concrete AppsRepository type, matching the constructor parameter rather than the
   * Repository interface the use case stores.
   */
  private final Provider<AppsRepository> appsRepoProvider;

  public DisableAppUseCase_Factory(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<AppsRepository> appsRepoProvider) {
    this.backgroundThreadExecutorProvider = backgroundThreadExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.appsRepoProvider = appsRepoProvider;
  }

  @Override
  public DisableAppUseCase get() {
    // Each get calls every provider once, so any sharing of objects across use cases comes only
    // from provider scoping.
    return newInstance(backgroundThreadExecutorProvider.get(), mainThreadExecutorProvider.get(), appsRepoProvider.get());
  }

  public static DisableAppUseCase_Factory create(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<AppsRepository> appsRepoProvider) {
    return new DisableAppUseCase_Factory(backgroundThreadExecutorProvider, mainThreadExecutorProvider, appsRepoProvider);
  }

  public static DisableAppUseCase newInstance(Executor mThread, Executor mMainThread,
      AppsRepository appsRepo) {
    return new DisableAppUseCase(mThread, mMainThread, appsRepo);
  }
}
