/*
 * Builds SamsungCloudRestore instances as a Dagger Factory. It holds one Provider per constructor
 * dependency, and on each get it asks every provider for a value and passes them to the
 * constructor in parameter order.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.StateMachine;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.CollectorFactory;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SamsungCloudRestore_Factory implements Factory<SamsungCloudRestore> {
  /**
   * Providers are kept in constructor parameter order. The two Executor providers differ only by
   * position, so swapping them would swap the background and main executors.
   */
  private final Provider<Executor> backgroundThreadExecutorProvider;

  private final Provider<Executor> mainThreadExecutorProvider;

  private final Provider<ILogger> loggerProvider;

  private final Provider<SamsungCloudRestore.ItemsRepository> repoProvider;

  private final Provider<StateMachine> stateMachineProvider;

  private final Provider<IPlatform> platformProvider;

  private final Provider<CollectorFactory> collectorFactoryProvider;

  private final Provider<SamsungCloudRestore.AppRestoreRepository> appRepoProvider;

  private final Provider<SamsungCloudRestore.CalendarRepository> calendarRepositoryProvider;

  private final Provider<SamsungCloudRestore.NotesRepository> notesRepositoryProvider;

  /**
   * Stores the providers without calling them, so no dependency is obtained until get.
   */
  public SamsungCloudRestore_Factory(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<ILogger> loggerProvider,
      Provider<SamsungCloudRestore.ItemsRepository> repoProvider,
      Provider<StateMachine> stateMachineProvider,
      Provider<IPlatform> platformProvider,
      Provider<CollectorFactory> collectorFactoryProvider,
      Provider<SamsungCloudRestore.AppRestoreRepository> appRepoProvider,
      Provider<SamsungCloudRestore.CalendarRepository> calendarRepositoryProvider,
      Provider<SamsungCloudRestore.NotesRepository> notesRepositoryProvider) {
    this.backgroundThreadExecutorProvider = backgroundThreadExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.loggerProvider = loggerProvider;
    this.repoProvider = repoProvider;
    this.stateMachineProvider = stateMachineProvider;
    this.platformProvider = platformProvider;
    this.collectorFactoryProvider = collectorFactoryProvider;
    this.appRepoProvider = appRepoProvider;
    this.calendarRepositoryProvider = calendarRepositoryProvider;
    this.notesRepositoryProvider = notesRepositoryProvider;
  }

  @Override
  public SamsungCloudRestore get() {
    // Each call constructs a new use case, so the cancel flag and restore inputs are not shared
    // between instances from separate get calls.
    return newInstance(backgroundThreadExecutorProvider.get(), mainThreadExecutorProvider.get(), loggerProvider.get(), repoProvider.get(), stateMachineProvider.get(), platformProvider.get(), collectorFactoryProvider.get(), appRepoProvider.get(), calendarRepositoryProvider.get(), notesRepositoryProvider.get());
  }

  /**
   * A static entry point that does the same as the constructor.
   */
  public static SamsungCloudRestore_Factory create(
      Provider<Executor> backgroundThreadExecutorProvider,
      Provider<Executor> mainThreadExecutorProvider,
      Provider<ILogger> loggerProvider,
      Provider<SamsungCloudRestore.ItemsRepository> repoProvider,
      Provider<StateMachine> stateMachineProvider,
      Provider<IPlatform> platformProvider,
      Provider<CollectorFactory> collectorFactoryProvider,
      Provider<SamsungCloudRestore.AppRestoreRepository> appRepoProvider,
      Provider<SamsungCloudRestore.CalendarRepository> calendarRepositoryProvider,
      Provider<SamsungCloudRestore.NotesRepository> notesRepositoryProvider) {
    return new SamsungCloudRestore_Factory(backgroundThreadExecutorProvider, mainThreadExecutorProvider, loggerProvider, repoProvider, stateMachineProvider, platformProvider, collectorFactoryProvider, appRepoProvider, calendarRepositoryProvider, notesRepositoryProvider);
  }

  /**
   * Constructs directly from ready values without providers. The argument order must match
   * SamsungCloudRestore's constructor: background executor first, main executor second.
   */
  public static SamsungCloudRestore newInstance(Executor backgroundThreadExecutor,
      Executor mainThreadExecutor, ILogger logger, SamsungCloudRestore.ItemsRepository repo,
      StateMachine stateMachine, IPlatform platform, CollectorFactory collectorFactory,
      SamsungCloudRestore.AppRestoreRepository appRestoreRepository,
      SamsungCloudRestore.CalendarRepository calendarRepository,
      SamsungCloudRestore.NotesRepository notesRepository) {
    return new SamsungCloudRestore(backgroundThreadExecutor, mainThreadExecutor, logger, repo, stateMachine, platform, collectorFactory, appRestoreRepository, calendarRepository, notesRepository);
  }
}
