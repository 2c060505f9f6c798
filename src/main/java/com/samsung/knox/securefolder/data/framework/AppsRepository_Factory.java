/*
 * Dagger factory that holds one `Provider` per `AppsRepository` constructor argument and builds a
 * new, uncached repository on every `get()`. `newInstance` is the static path that takes the
 * values directly. The user id comes from a `Provider<Integer>` and is unboxed into the `int`
 * parameter, so that provider must not yield null.
 */
package com.samsung.knox.securefolder.data.framework;

import android.content.Context;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppsRepository_Factory implements Factory<AppsRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<Integer> userIdProvider;

  private final Provider<ILogger> loggerProvider;

  private final Provider<IPlatform> platformProvider;

  public AppsRepository_Factory(Provider<Context> contextProvider,
      Provider<Integer> userIdProvider, Provider<ILogger> loggerProvider,
      Provider<IPlatform> platformProvider) {
    this.contextProvider = contextProvider;
    this.userIdProvider = userIdProvider;
    this.loggerProvider = loggerProvider;
    this.platformProvider = platformProvider;
  }

  @Override
  public AppsRepository get() {
    // Each call reads all four providers, in constructor-parameter order, and returns a fresh
    // instance.
    return newInstance(contextProvider.get(), userIdProvider.get(), loggerProvider.get(), platformProvider.get());
  }

  public static AppsRepository_Factory create(Provider<Context> contextProvider,
      Provider<Integer> userIdProvider, Provider<ILogger> loggerProvider,
      Provider<IPlatform> platformProvider) {
    return new AppsRepository_Factory(contextProvider, userIdProvider, loggerProvider, platformProvider);
  }

  /**
   * Lets generated components construct the repository without going through the providers.
   */
  public static AppsRepository newInstance(Context context, int userId, ILogger logger,
      IPlatform platform) {
    return new AppsRepository(context, userId, logger, platform);
  }
}
