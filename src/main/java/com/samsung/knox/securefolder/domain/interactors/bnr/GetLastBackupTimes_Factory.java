/*
 * Dagger factory for GetLastBackupTimes, holding six providers: two executors, a
 * GetItemsListInDevice, an IPlatform, an ILogger and a BackupPreference. get() draws one value
 * from each provider per call and builds a new GetLastBackupTimes from them. create builds the
 * factory from the same six providers, and newInstance constructs the use case directly from
 * resolved values.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class GetLastBackupTimes_Factory implements Factory<GetLastBackupTimes> {
  private final Provider<Executor> bgExecutorProvider;

  private final Provider<Executor> mainExecutorProvider;

  private final Provider<GetItemsListInDevice> useCaseProvider;

  private final Provider<IPlatform> platformProvider;

  private final Provider<ILogger> loggerProvider;

  private final Provider<BackupPreference> backupPreferenceUCProvider;

  public GetLastBackupTimes_Factory(
      Provider<Executor> bgExecutorProvider,
      Provider<Executor> mainExecutorProvider,
      Provider<GetItemsListInDevice> useCaseProvider,
      Provider<IPlatform> platformProvider,
      Provider<ILogger> loggerProvider,
      Provider<BackupPreference> backupPreferenceUCProvider) {
    this.bgExecutorProvider = bgExecutorProvider;
    this.mainExecutorProvider = mainExecutorProvider;
    this.useCaseProvider = useCaseProvider;
    this.platformProvider = platformProvider;
    this.loggerProvider = loggerProvider;
    this.backupPreferenceUCProvider = backupPreferenceUCProvider;
  }

  @Override
  public GetLastBackupTimes get() {
    // Values are fetched in constructor order. Whether the GetItemsListInDevice and
    // BackupPreference instances are shared with other objects depends on how their providers are
    // scoped.
    return new GetLastBackupTimes(
        bgExecutorProvider.get(),
        mainExecutorProvider.get(),
        useCaseProvider.get(),
        platformProvider.get(),
        loggerProvider.get(),
        backupPreferenceUCProvider.get());
  }

  public static GetLastBackupTimes_Factory create(
      Provider<Executor> bgExecutorProvider,
      Provider<Executor> mainExecutorProvider,
      Provider<GetItemsListInDevice> useCaseProvider,
      Provider<IPlatform> platformProvider,
      Provider<ILogger> loggerProvider,
      Provider<BackupPreference> backupPreferenceUCProvider) {
    return new GetLastBackupTimes_Factory(
        bgExecutorProvider,
        mainExecutorProvider,
        useCaseProvider,
        platformProvider,
        loggerProvider,
        backupPreferenceUCProvider);
  }

  /**
   * Builds the use case from ready values without going through providers; the argument order
   * matches the constructor.
   */
  public static GetLastBackupTimes newInstance(
      Executor bgExecutor,
      Executor mainExecutor,
      GetItemsListInDevice getItemsUC,
      IPlatform platform,
      ILogger logger,
      BackupPreference backupPreferenceUC) {
    return new GetLastBackupTimes(
        bgExecutor, mainExecutor, getItemsUC, platform, logger, backupPreferenceUC);
  }
}
