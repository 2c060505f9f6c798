/*
 * Dagger factory for GetCloudStorage, holding providers for a background executor, a main-thread
 * executor and a GetCloudStorage.Repository. get() reads each provider anew and constructs a fresh
 * use case on every call. create builds the factory from providers, and newInstance constructs the
 * use case from values that are already resolved.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class GetCloudStorage_Factory implements Factory<GetCloudStorage> {
  private final Provider<Executor> backgroundThreadExecutorProvider;

  private final Provider<Executor> mainThreadExecutorProvider;

  private final Provider<GetCloudStorage.Repository> repositoryProvider;

  public GetCloudStorage_Factory(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<GetCloudStorage.Repository> repositoryProvider) {
    this.backgroundThreadExecutorProvider = backgroundThreadExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetCloudStorage get() {
    // The values are passed in constructor order; the two executors share a type, so only this
    // order keeps the background and main roles apart.
    return new GetCloudStorage(
        backgroundThreadExecutorProvider.get(),
        mainThreadExecutorProvider.get(),
        repositoryProvider.get());
  }

  public static GetCloudStorage_Factory create(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<GetCloudStorage.Repository> repositoryProvider) {
    return new GetCloudStorage_Factory(
        backgroundThreadExecutorProvider, mainThreadExecutorProvider, repositoryProvider);
  }

  public static GetCloudStorage newInstance(
      Executor bgExecutor,
      Executor mainExecutor,
      GetCloudStorage.Repository repository) {
    return new GetCloudStorage(bgExecutor, mainExecutor, repository);
  }
}
