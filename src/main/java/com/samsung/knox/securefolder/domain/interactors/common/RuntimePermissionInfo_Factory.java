/*
 * Dagger Factory that creates a new RuntimePermissionInfo on each get, passing the logger its
 * provider returns at that moment; create wraps a provider, and newInstance builds directly from a
 * logger.
 */
package com.samsung.knox.securefolder.domain.interactors.common;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RuntimePermissionInfo_Factory
    implements Factory<RuntimePermissionInfo> {
  private final Provider<ILogger> loggerProvider;

  public RuntimePermissionInfo_Factory(Provider<ILogger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public RuntimePermissionInfo get() {
    return newInstance(loggerProvider.get());
  }

  public static RuntimePermissionInfo_Factory create(Provider<ILogger> loggerProvider) {
    return new RuntimePermissionInfo_Factory(loggerProvider);
  }

  public static RuntimePermissionInfo newInstance(ILogger logger) {
    return new RuntimePermissionInfo(logger);
  }
}
