/*
 * Dagger factory producing NotesRepository instances from four providers, fetching each provider
 * on every get, so every call builds a new repository. create wraps the providers in a factory.
 * newInstance calls the injected constructor directly, and that constructor computes the notes
 * cache path from the platform's cache directory.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import android.content.Context;

import com.samsung.knox.securefolder.domain.abstractions.IFrameworkWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotesRepository_Factory implements Factory<NotesRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ILogger> loggerProvider;

  private final Provider<IPlatform> platformProvider;

  private final Provider<IFrameworkWrapper> frameworkWrapperProvider;

  public NotesRepository_Factory(Provider<Context> contextProvider, Provider<ILogger> loggerProvider,
      Provider<IPlatform> platformProvider,
      Provider<IFrameworkWrapper> frameworkWrapperProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.platformProvider = platformProvider;
    this.frameworkWrapperProvider = frameworkWrapperProvider;
  }

  @Override
  public NotesRepository get() {
    // The providers are read in constructor order: context, logger, platform, then framework
    // wrapper.
    return newInstance(contextProvider.get(), loggerProvider.get(), platformProvider.get(), frameworkWrapperProvider.get());
  }

  public static NotesRepository_Factory create(Provider<Context> contextProvider,
      Provider<ILogger> loggerProvider, Provider<IPlatform> platformProvider,
      Provider<IFrameworkWrapper> frameworkWrapperProvider) {
    return new NotesRepository_Factory(contextProvider, loggerProvider, platformProvider, frameworkWrapperProvider);
  }

  public static NotesRepository newInstance(Context context, ILogger logger, IPlatform platform,
      IFrameworkWrapper framework) {
    return new NotesRepository(context, logger, platform, framework);
  }
}
