/*
 * Dagger factory for GeneralSwitcherHelper: get asks the logger provider for a logger on every
 * call and passes it to newInstance, so each call yields a new helper. create wraps a provider,
 * and newInstance builds a helper directly.
 */
package com.samsung.knox.securefolder.presentation.switcher.controller;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeneralSwitcherHelper_Factory implements Factory<GeneralSwitcherHelper> {
  private final Provider<ILogger> iLoggerProvider;

  public GeneralSwitcherHelper_Factory(Provider<ILogger> iLoggerProvider) {
    this.iLoggerProvider = iLoggerProvider;
  }

  @Override
  public GeneralSwitcherHelper get() {
    return newInstance(iLoggerProvider.get());
  }

  public static GeneralSwitcherHelper_Factory create(Provider<ILogger> iLoggerProvider) {
    return new GeneralSwitcherHelper_Factory(iLoggerProvider);
  }

  public static GeneralSwitcherHelper newInstance(ILogger iLogger) {
    return new GeneralSwitcherHelper(iLogger);
  }
}
