/*
 * Supplies CalendarRepository instances for dependency injection by holding one Provider per
 * constructor dependency. Each get() pulls a fresh value from all five providers and passes them
 * through newInstance to the constructor. create() only wraps the providers, and this factory
 * caches nothing, so every get() builds a new repository.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import android.content.Context;

import com.samsung.knox.securefolder.domain.abstractions.IFrameworkWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarRepository_Factory implements Factory<CalendarRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ILogger> loggerProvider;

  private final Provider<IPlatform> platformProvider;

  private final Provider<IFrameworkWrapper> frameworkWrapperProvider;

  private final Provider<IPersonaManager> personaProvider;

  public CalendarRepository_Factory(Provider<Context> contextProvider,
      Provider<ILogger> loggerProvider, Provider<IPlatform> platformProvider,
      Provider<IFrameworkWrapper> frameworkWrapperProvider,
      Provider<IPersonaManager> personaProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.platformProvider = platformProvider;
    this.frameworkWrapperProvider = frameworkWrapperProvider;
    this.personaProvider = personaProvider;
  }

  @Override
  public CalendarRepository get() {
    // The arguments follow the constructor's parameter order: context, logger, platform, framework
    // wrapper, persona manager.
    return newInstance(contextProvider.get(), loggerProvider.get(), platformProvider.get(), frameworkWrapperProvider.get(), personaProvider.get());
  }

  public static CalendarRepository_Factory create(Provider<Context> contextProvider,
      Provider<ILogger> loggerProvider, Provider<IPlatform> platformProvider,
      Provider<IFrameworkWrapper> frameworkWrapperProvider,
      Provider<IPersonaManager> personaProvider) {
    return new CalendarRepository_Factory(contextProvider, loggerProvider, platformProvider, frameworkWrapperProvider, personaProvider);
  }

  /**
   * Builds a repository from values that are already resolved, without going through any provider.
   */
  public static CalendarRepository newInstance(Context context, ILogger logger,
      IPlatform platform, IFrameworkWrapper framework, IPersonaManager personaManager) {
    return new CalendarRepository(context, logger, platform, framework, personaManager);
  }
}
