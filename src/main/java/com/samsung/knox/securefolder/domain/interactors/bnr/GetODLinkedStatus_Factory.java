/*
 * Dagger factory for GetODLinkedStatus, holding providers for two executors, a
 * GetODLinkedStatus.Repository and an ILogger. get() reads all four providers on every call and
 * returns a new use case built from those values. create builds the factory from providers, and
 * newInstance constructs the use case from values that are already resolved.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class GetODLinkedStatus_Factory implements Factory<GetODLinkedStatus> {
  private final Provider<Executor> bgExecutorProvider;

  private final Provider<Executor> mainExecutorProvider;

  private final Provider<GetODLinkedStatus.Repository> repoProvider;

  private final Provider<ILogger> loggerProvider;

  public GetODLinkedStatus_Factory(
      Provider<Executor> bgExecutorProvider,
      Provider<Executor> mainExecutorProvider,
      Provider<GetODLinkedStatus.Repository> repoProvider,
      Provider<ILogger> loggerProvider) {
    this.bgExecutorProvider = bgExecutorProvider;
    this.mainExecutorProvider = mainExecutorProvider;
    this.repoProvider = repoProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public GetODLinkedStatus get() {
    // Arguments follow constructor order: background executor, main executor, repository, logger.
    // The two executors share a type, so this order alone keeps their roles apart.
    return new GetODLinkedStatus(
        bgExecutorProvider.get(), mainExecutorProvider.get(), repoProvider.get(), loggerProvider.get());
  }

  public static GetODLinkedStatus_Factory create(
      Provider<Executor> bgExecutorProvider,
      Provider<Executor> mainExecutorProvider,
      Provider<GetODLinkedStatus.Repository> repoProvider,
      Provider<ILogger> loggerProvider) {
    return new GetODLinkedStatus_Factory(
        bgExecutorProvider, mainExecutorProvider, repoProvider, loggerProvider);
  }

  public static GetODLinkedStatus newInstance(
      Executor bgExecutor,
      Executor mainExecutor,
      GetODLinkedStatus.Repository repo,
      ILogger logger) {
    return new GetODLinkedStatus(bgExecutor, mainExecutor, repo, logger);
  }
}
