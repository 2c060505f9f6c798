/*
 * Dagger factory that builds AutoBackupPresenter instances from a provider of the auto backup use
 * case and a provider of the logger.
 */
package com.samsung.knox.securefolder.presentation.bnr.presenter;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.interactors.bnr.AutoBackupUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoBackupPresenter_Factory implements Factory<AutoBackupPresenter> {
  private final Provider<AutoBackupUseCase> usecaseProvider;
  private final Provider<ILogger> loggerProvider;

  public AutoBackupPresenter_Factory(
      Provider<AutoBackupUseCase> usecaseProvider, Provider<ILogger> loggerProvider) {  
    this.usecaseProvider = usecaseProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * Each call asks both providers for a value and builds a new presenter, so whether the use case
   * and logger are shared is decided by the providers.
   */
  @Override
  public AutoBackupPresenter get() {  
    return newInstance(usecaseProvider.get(), loggerProvider.get());
  }

  public static AutoBackupPresenter_Factory create(
      Provider<AutoBackupUseCase> usecaseProvider, Provider<ILogger> loggerProvider) {  
    return new AutoBackupPresenter_Factory(usecaseProvider, loggerProvider);
  }

  /**
   * Builds the presenter directly from instances, bypassing the providers.
   */
  public static AutoBackupPresenter newInstance(AutoBackupUseCase abuc, ILogger logger) {  
    return new AutoBackupPresenter(abuc, logger);
  }
}
