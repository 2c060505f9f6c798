/*
 * Dagger Factory that builds SmartSwitchBackup from seven Providers. The constructor only stores
 * the providers; each get call asks every provider for a value, in constructor order, and passes
 * them to newInstance, which calls the SmartSwitchBackup constructor and so returns a new object
 * every time. create is a static shortcut for the constructor, and newInstance lets callers build
 * an instance from values they already hold.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.entities.bnr.StateMachine;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.CollectorFactory;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SmartSwitchBackup_Factory
    implements Factory<SmartSwitchBackup> {
  /**
   * This provider feeds the first constructor argument and mainThreadExecutorProvider the second;
   * both are Executor, so swapping them would still compile but hand each executor to the other's
   * parameter.
   */
  private final Provider<Executor> backgroundThreadExecutorProvider;

  private final Provider<Executor> mainThreadExecutorProvider;

  private final Provider<CollectorFactory> factoryProvider;

  private final Provider<StateMachine> stateMachineProvider;

  private final Provider<ILogger> loggerProvider;

  private final Provider<SmartSwitchBackup.LocalRepository> deviceRepositoryProvider;

  private final Provider<SmartSwitchBackup.RemoteRepository> ssRepositoryProvider;

  public SmartSwitchBackup_Factory(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<CollectorFactory> factoryProvider,
      Provider<StateMachine> stateMachineProvider,
      Provider<ILogger> loggerProvider,
      Provider<SmartSwitchBackup.LocalRepository> deviceRepositoryProvider,
      Provider<SmartSwitchBackup.RemoteRepository> ssRepositoryProvider) {
    this.backgroundThreadExecutorProvider = backgroundThreadExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.factoryProvider = factoryProvider;
    this.stateMachineProvider = stateMachineProvider;
    this.loggerProvider = loggerProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.ssRepositoryProvider = ssRepositoryProvider;
  }

  @Override
  public SmartSwitchBackup get() {
    // Providers are queried on every call, so whether dependencies are shared between instances
    // depends on how the providers are scoped, not on this class.
    return newInstance(backgroundThreadExecutorProvider.get(), mainThreadExecutorProvider.get(), factoryProvider.get(), stateMachineProvider.get(), loggerProvider.get(), deviceRepositoryProvider.get(), ssRepositoryProvider.get());
  }

  public static SmartSwitchBackup_Factory create(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<CollectorFactory> factoryProvider,
      Provider<StateMachine> stateMachineProvider,
      Provider<ILogger> loggerProvider,
      Provider<SmartSwitchBackup.LocalRepository> deviceRepositoryProvider,
      Provider<SmartSwitchBackup.RemoteRepository> ssRepositoryProvider) {
    // No checks are made here; a null provider only fails with a NullPointerException when get
    // calls it.
    return new SmartSwitchBackup_Factory(backgroundThreadExecutorProvider, mainThreadExecutorProvider, factoryProvider, stateMachineProvider, loggerProvider, deviceRepositoryProvider, ssRepositoryProvider);
  }

  public static SmartSwitchBackup newInstance(Executor bgExecutor, Executor mThread,
      CollectorFactory factory, StateMachine stateMachine, ILogger logger,
      SmartSwitchBackup.LocalRepository deviceRepo,
      SmartSwitchBackup.RemoteRepository SSRepository) {
    // Parameters map one to one onto the @Inject constructor; a change to its signature must be
    // mirrored in the fields, create and get.
    return new SmartSwitchBackup(bgExecutor, mThread, factory, stateMachine, logger, deviceRepo, SSRepository);
  }
}
