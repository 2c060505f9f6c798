/*
 * Dagger factory for CloudCommonSDK. get() takes a context and a logger from the providers and
 * builds a new CloudCommonSDK on every call, with no caching. create wraps two providers in a
 * factory, and newInstance constructs directly from ready values.
 */
package com.samsung.knox.securefolder.infrastructure;

import android.content.Context;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudCommonSDK_Factory implements Factory<CloudCommonSDK> {
  private final Provider<Context> contextProvider;

  private final Provider<ILogger> loggerProvider;

  public CloudCommonSDK_Factory(Provider<Context> contextProvider,
      Provider<ILogger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public CloudCommonSDK get() {
    return newInstance(contextProvider.get(), loggerProvider.get());
  }

  public static CloudCommonSDK_Factory create(Provider<Context> contextProvider,
      Provider<ILogger> loggerProvider) {
    return new CloudCommonSDK_Factory(contextProvider, loggerProvider);
  }

  public static CloudCommonSDK newInstance(Context context, ILogger logger) {
    return new CloudCommonSDK(context, logger);
  }
}
