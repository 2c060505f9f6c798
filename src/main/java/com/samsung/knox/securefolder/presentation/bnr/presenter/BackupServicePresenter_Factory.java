/*
 * Dagger factory that builds BackupServicePresenter from a cloud backup use case provider and a
 * logger provider.
 */
package com.samsung.knox.securefolder.presentation.bnr.presenter;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.interactors.bnr.SamsungCloudBackup;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BackupServicePresenter_Factory implements Factory<BackupServicePresenter> {
  private final Provider<SamsungCloudBackup> usecaseProvider;
  private final Provider<ILogger> loggerProvider;

  public BackupServicePresenter_Factory(
      Provider<SamsungCloudBackup> usecaseProvider, Provider<ILogger> loggerProvider) {  
    this.usecaseProvider = usecaseProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * Every call takes fresh values from both providers and returns a new presenter, so each
   * presenter keeps its own progress cache and view.
   */
  @Override
  public BackupServicePresenter get() {  
    return newInstance(usecaseProvider.get(), loggerProvider.get());
  }

  public static BackupServicePresenter_Factory create(
      Provider<SamsungCloudBackup> usecaseProvider, Provider<ILogger> loggerProvider) {  
    return new BackupServicePresenter_Factory(usecaseProvider, loggerProvider);
  }

  /**
   * Direct construction path used by get(), taking instances rather than providers.
   */
  public static BackupServicePresenter newInstance(SamsungCloudBackup backup, ILogger logger) {  
    return new BackupServicePresenter(backup, logger);
  }
}
