/*
 * Dagger factory that builds a FrameworkWrapper from three providers. get() asks each provider for
 * a value on every call and passes them to newInstance, so each call yields a new FrameworkWrapper
 * unless the caller keeps it. create() only wraps the providers and resolves none of them.
 */
package com.samsung.knox.securefolder.infrastructure;

import android.content.Context;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FrameworkWrapper_Factory implements Factory<FrameworkWrapper> {
  private final Provider<Context> contextProvider;

  private final Provider<ILogger> loggerProvider;

  private final Provider<IPersonaManager> personaManagerProvider;

  public FrameworkWrapper_Factory(Provider<Context> contextProvider,
      Provider<ILogger> loggerProvider, Provider<IPersonaManager> personaManagerProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.personaManagerProvider = personaManagerProvider;
  }

  @Override
  public FrameworkWrapper get() {
    // Providers are queried in constructor-argument order: context, logger, then persona manager.
    return newInstance(contextProvider.get(), loggerProvider.get(), personaManagerProvider.get());
  }

  public static FrameworkWrapper_Factory create(Provider<Context> contextProvider,
      Provider<ILogger> loggerProvider, Provider<IPersonaManager> personaManagerProvider) {
    return new FrameworkWrapper_Factory(contextProvider, loggerProvider, personaManagerProvider);
  }

  public static FrameworkWrapper newInstance(Context context, ILogger logger,
      IPersonaManager personaManager) {
    return new FrameworkWrapper(context, logger, personaManager);
  }
}
