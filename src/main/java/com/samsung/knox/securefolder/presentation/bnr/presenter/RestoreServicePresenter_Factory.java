/*
 * Dagger factory that builds RestoreServicePresenter from three providers. get() asks each
 * provider for a value on every call and passes the values to newInstance, so whether the logger,
 * use case and state machine are shared depends on how the providers are scoped. create() only
 * wraps the providers, while newInstance() constructs a presenter directly without them.
 */
package com.samsung.knox.securefolder.presentation.bnr.presenter;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.entities.bnr.StateMachine;
import com.samsung.knox.securefolder.domain.interactors.bnr.SamsungCloudRestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestoreServicePresenter_Factory implements Factory<RestoreServicePresenter> {
  private final Provider<ILogger> loggerProvider;

  private final Provider<SamsungCloudRestore> usecaseProvider;

  private final Provider<StateMachine> stateMachineProvider;

  public RestoreServicePresenter_Factory(
      Provider<ILogger> loggerProvider,
      Provider<SamsungCloudRestore> usecaseProvider,
      Provider<StateMachine> stateMachineProvider) {
    this.loggerProvider = loggerProvider;
    this.usecaseProvider = usecaseProvider;
    this.stateMachineProvider = stateMachineProvider;
  }

  @Override
  public RestoreServicePresenter get() {
    // The providers are read in constructor order: logger, then use case, then state machine.
    return newInstance(loggerProvider.get(), usecaseProvider.get(), stateMachineProvider.get());
  }

  public static RestoreServicePresenter_Factory create(
      Provider<ILogger> loggerProvider,
      Provider<SamsungCloudRestore> usecaseProvider,
      Provider<StateMachine> stateMachineProvider) {
    return new RestoreServicePresenter_Factory(loggerProvider, usecaseProvider, stateMachineProvider);
  }

  public static RestoreServicePresenter newInstance(ILogger logger,
      SamsungCloudRestore restoreUseCase, StateMachine stateMachine) {
    return new RestoreServicePresenter(logger, restoreUseCase, stateMachine);
  }
}
