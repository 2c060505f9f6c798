/*
 * Dagger factory that builds a LocalRepository from providers of its context, logger and framework
 * wrapper. It fetches each provider on every get, so each call yields a new repository.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import android.content.Context;

import com.samsung.knox.securefolder.domain.abstractions.IFrameworkWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalRepository_Factory implements Factory<LocalRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ILogger> loggerProvider;

  private final Provider<IFrameworkWrapper> frameworkWrapperProvider;

  public LocalRepository_Factory(Provider<Context> contextProvider,
      Provider<ILogger> loggerProvider, Provider<IFrameworkWrapper> frameworkWrapperProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.frameworkWrapperProvider = frameworkWrapperProvider;
  }

  @Override
  public LocalRepository get() {
    return newInstance(contextProvider.get(), loggerProvider.get(), frameworkWrapperProvider.get());
  }

  public static LocalRepository_Factory create(Provider<Context> contextProvider,
      Provider<ILogger> loggerProvider, Provider<IFrameworkWrapper> frameworkWrapperProvider) {
    return new LocalRepository_Factory(contextProvider, loggerProvider, frameworkWrapperProvider);
  }

  /**
   * Calls the injected constructor directly, so callers that already hold the three dependencies
   * need no providers.
   */
  public static LocalRepository newInstance(Context context, ILogger logger,
      IFrameworkWrapper framework) {
    return new LocalRepository(context, logger, framework);
  }
}
