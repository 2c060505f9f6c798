/*
 * Dagger factory for AndroidPlatform. get() pulls a context and a logger from the providers and
 * builds a new AndroidPlatform on every call, with no caching. create wraps two providers in a
 * factory, and newInstance constructs directly from ready values.
 */
package com.samsung.knox.securefolder.infrastructure;

import android.content.Context;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AndroidPlatform_Factory implements Factory<AndroidPlatform> {
  private final Provider<Context> contextProvider;

  private final Provider<ILogger> loggerProvider;

  public AndroidPlatform_Factory(Provider<Context> contextProvider,
      Provider<ILogger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AndroidPlatform get() {
    return newInstance(contextProvider.get(), loggerProvider.get());
  }

  public static AndroidPlatform_Factory create(Provider<Context> contextProvider,
      Provider<ILogger> loggerProvider) {
    return new AndroidPlatform_Factory(contextProvider, loggerProvider);
  }

  public static AndroidPlatform newInstance(Context context, ILogger logger) {
    return new AndroidPlatform(context, logger);
  }
}
