/*
 * Dagger factory that creates BackupPresenter from providers for the state machine, the backup
 * preference use case and the logger.
 */
package com.samsung.knox.securefolder.presentation.bnr.presenter;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.entities.bnr.StateMachine;
import com.samsung.knox.securefolder.domain.interactors.bnr.BackupPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BackupPresenter_Factory implements Factory<BackupPresenter> {
  private final Provider<StateMachine> stateMachineProvider;
  private final Provider<BackupPreference> preferenceUCProvider;
  private final Provider<ILogger> loggerProvider;

  public BackupPresenter_Factory(
      Provider<StateMachine> stateMachineProvider,
      Provider<BackupPreference> preferenceUCProvider,
      Provider<ILogger> loggerProvider) {  
    this.stateMachineProvider = stateMachineProvider;
    this.preferenceUCProvider = preferenceUCProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * Pulls a value from each of the three providers on every call and passes them in the
   * constructor's order: state machine, preference use case, logger. A new presenter is built each
   * time.
   */
  @Override
  public BackupPresenter get() {  
    return newInstance(stateMachineProvider.get(), preferenceUCProvider.get(), loggerProvider.get());
  }

  public static BackupPresenter_Factory create(
      Provider<StateMachine> stateMachineProvider,
      Provider<BackupPreference> preferenceUCProvider,
      Provider<ILogger> loggerProvider) {  
    return new BackupPresenter_Factory(
        stateMachineProvider, preferenceUCProvider, loggerProvider);
  }

  /**
   * Constructs the presenter from ready instances without going through the providers; get() uses
   * this path.
   */
  public static BackupPresenter newInstance(
      StateMachine stateMachine, BackupPreference uc, ILogger logger) {  
    return new BackupPresenter(stateMachine, uc, logger);
  }
}
