/*
 * Factory that builds AutoBackupUseCase from five providers. get makes a new instance on each
 * call, taking the current value from every provider. The static create wraps a set of providers
 * into a factory, and newInstance builds the use case straight from dependencies that are already
 * resolved.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AutoBackupUseCase_Factory implements Factory<AutoBackupUseCase> {
  private final Provider<Executor> backgroundThreadExecutorProvider;

  private final Provider<Executor> mainThreadExecutorProvider;

  /**
   * The field names say backupUC and backupPreferenceUC, but they feed the constructor's useCase
   * and preference parameters.
   */
  private final Provider<SamsungCloudBackup> backupUCProvider;

  private final Provider<BackupPreference> backupPreferenceUCProvider;

  private final Provider<ILogger> loggerProvider;

  public AutoBackupUseCase_Factory(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<SamsungCloudBackup> backupUCProvider,
      Provider<BackupPreference> backupPreferenceUCProvider,
      Provider<ILogger> loggerProvider) {
    this.backgroundThreadExecutorProvider = backgroundThreadExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.backupUCProvider = backupUCProvider;
    this.backupPreferenceUCProvider = backupPreferenceUCProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AutoBackupUseCase get() {
    // The argument order must match the constructor: both executors first, then the cloud backup
    // provider, then the preference provider, then the logger.
    return new AutoBackupUseCase(
        backgroundThreadExecutorProvider.get(),
        mainThreadExecutorProvider.get(),
        backupUCProvider.get(),
        backupPreferenceUCProvider.get(),
        loggerProvider.get());
  }

  public static AutoBackupUseCase_Factory create(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<SamsungCloudBackup> backupUCProvider,
      Provider<BackupPreference> backupPreferenceUCProvider,
      Provider<ILogger> loggerProvider) {
    return new AutoBackupUseCase_Factory(
        backgroundThreadExecutorProvider,
        mainThreadExecutorProvider,
        backupUCProvider,
        backupPreferenceUCProvider,
        loggerProvider);
  }

  /**
   * Skips the providers, so callers pass resolved dependencies in the constructor's order.
   */
  public static AutoBackupUseCase newInstance(
      Executor backgroundThreadExecutor,
      Executor mainThreadExecutor,
      SamsungCloudBackup useCase,
      BackupPreference preference,
      ILogger logger) {
    return new AutoBackupUseCase(
        backgroundThreadExecutor, mainThreadExecutor, useCase, preference, logger);
  }
}
