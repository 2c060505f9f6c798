/*
 * Provides the ILogger binding. get() takes a Logger from the supplied provider and passes it to
 * the static bindLogger. That method calls the module and throws NullPointerException with the
 * fixed message if the result is null. The factory caches nothing, so every get() asks the Logger
 * provider again.
 */
package com.samsung.knox.securefolder.daggerDI;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.infrastructure.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AppModule.bindLogger: each get() calls the module method.
 */
public final class AppModule_BindLoggerFactory implements Factory<ILogger> {
  private final AppModule module;
  private final Provider<Logger> loggerProvider;

  public AppModule_BindLoggerFactory(AppModule module, Provider<Logger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ILogger get() {
    return bindLogger(module, loggerProvider.get());
  }

  public static AppModule_BindLoggerFactory create(AppModule module, Provider<Logger> loggerProvider) {
    return new AppModule_BindLoggerFactory(module, loggerProvider);
  }

  public static ILogger bindLogger(AppModule module, Logger logger) {
    return Preconditions.checkNotNull(module.bindLogger(logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
