/*
 * Factory for FMMBackup that holds providers for the background executor, the cloud backup use
 * case and the logger. get builds a new FMMBackup from their current values, and the static create
 * and newInstance build the factory or the object directly.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class FMMBackup_Factory implements Factory<FMMBackup> {
  private final Provider<Executor> bgExecutorProvider;

  private final Provider<SamsungCloudBackup> useCaseProvider;

  private final Provider<ILogger> loggerProvider;

  public FMMBackup_Factory(
      Provider<Executor> bgExecutorProvider,
      Provider<SamsungCloudBackup> useCaseProvider,
      Provider<ILogger> loggerProvider) {
    this.bgExecutorProvider = bgExecutorProvider;
    this.useCaseProvider = useCaseProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public FMMBackup get() {
    // No main executor is passed here, which matches FMMBackup's three-argument constructor.
    return new FMMBackup(bgExecutorProvider.get(), useCaseProvider.get(), loggerProvider.get());
  }

  public static FMMBackup_Factory create(
      Provider<Executor> bgExecutorProvider,
      Provider<SamsungCloudBackup> useCaseProvider,
      Provider<ILogger> loggerProvider) {
    return new FMMBackup_Factory(bgExecutorProvider, useCaseProvider, loggerProvider);
  }

  public static FMMBackup newInstance(
      Executor backgroundExecutor, SamsungCloudBackup useCase, ILogger logger) {
    return new FMMBackup(backgroundExecutor, useCase, logger);
  }
}
