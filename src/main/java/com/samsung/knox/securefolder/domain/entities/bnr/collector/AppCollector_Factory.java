/*
 * Dagger factory that builds an AppCollector from three providers.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppCollector_Factory implements Factory<AppCollector> {
  private final Provider<AppCollector.Repo> repoProvider;

  private final Provider<IPlatform> platformProvider;

  private final Provider<ILogger> loggerProvider;

  public AppCollector_Factory(
      Provider<AppCollector.Repo> repoProvider,
      Provider<IPlatform> platformProvider,
      Provider<ILogger> loggerProvider) {
    this.repoProvider = repoProvider;
    this.platformProvider = platformProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AppCollector get() {
    // Each call reads all three providers again and returns a new AppCollector, so it shares only
    // what the providers themselves share.
    return newInstance(repoProvider.get(), platformProvider.get(), loggerProvider.get());
  }

  /**
   * Unlike StateMachine_Factory, each create call makes a new factory around the given providers.
   */
  public static AppCollector_Factory create(
      Provider<AppCollector.Repo> repoProvider,
      Provider<IPlatform> platformProvider,
      Provider<ILogger> loggerProvider) {
    return new AppCollector_Factory(repoProvider, platformProvider, loggerProvider);
  }

  /**
   * Builds an AppCollector directly from ready values, skipping the providers.
   */
  public static AppCollector newInstance(
      AppCollector.Repo repo, IPlatform platform, ILogger logger) {
    return new AppCollector(repo, platform, logger);
  }
}
