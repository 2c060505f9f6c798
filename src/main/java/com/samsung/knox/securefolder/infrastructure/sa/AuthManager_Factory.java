/*
 * Dagger factory for AuthManager. get() asks the context and logger providers for fresh values and
 * passes them to newInstance, so each get() returns a new AuthManager with its own cached token
 * and service binding. create() wraps the two providers, and newInstance() builds directly from
 * given values.
 */
package com.samsung.knox.securefolder.infrastructure.sa;

import android.content.Context;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory factory} for creating instances of {@link AuthManager}.
 */
public final class AuthManager_Factory implements Factory<AuthManager> {

  private final Provider<Context> contextProvider;

  private final Provider<ILogger> loggerProvider;

  public AuthManager_Factory(Provider<Context> contextProvider, Provider<ILogger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AuthManager get() {
    return newInstance(this.contextProvider.get(), this.loggerProvider.get());
  }

  public static AuthManager_Factory create(Provider<Context> contextProvider, Provider<ILogger> loggerProvider) {
    return new AuthManager_Factory(contextProvider, loggerProvider);
  }

  public static AuthManager newInstance(Context context, ILogger logger) {
    return new AuthManager(context, logger);
  }
}
