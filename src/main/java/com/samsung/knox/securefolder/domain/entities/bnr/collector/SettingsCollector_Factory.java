/*
 * Dagger factory for SettingsCollector that holds providers for the repository, the logger and the
 * platform. get() takes one value from each provider and passes all three to newInstance, which
 * calls the constructor, so every get() builds a separate collector. create() wraps the three
 * providers in a new factory.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsCollector_Factory implements Factory<SettingsCollector> {
  private final Provider<SettingsCollector.Repository> repoProvider;

  private final Provider<ILogger> loggerProvider;

  private final Provider<IPlatform> platformProvider;

  public SettingsCollector_Factory(Provider<SettingsCollector.Repository> repoProvider,
      Provider<ILogger> loggerProvider, Provider<IPlatform> platformProvider) {
    this.repoProvider = repoProvider;
    this.loggerProvider = loggerProvider;
    this.platformProvider = platformProvider;
  }

  @Override
  public SettingsCollector get() {
    return newInstance(repoProvider.get(), loggerProvider.get(), platformProvider.get());
  }

  public static SettingsCollector_Factory create(Provider<SettingsCollector.Repository> repoProvider,
      Provider<ILogger> loggerProvider, Provider<IPlatform> platformProvider) {
    return new SettingsCollector_Factory(repoProvider, loggerProvider, platformProvider);
  }

  /**
   * Parameters follow the constructor's order of repository, logger and platform. Reordering them
   * here without changing the constructor would break compilation, because each position expects a
   * different type.
   */
  public static SettingsCollector newInstance(SettingsCollector.Repository repository,
      ILogger iLogger, IPlatform iPlatform) {
    return new SettingsCollector(repository, iLogger, iPlatform);
  }
}
