/*
 * Dagger factory for ShortcutSwitcherHelper: get asks the logger provider for a logger on every
 * call and passes it to newInstance, so each call yields a new helper. create wraps a provider,
 * and newInstance builds a helper directly.
 */
package com.samsung.knox.securefolder.presentation.switcher.controller;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShortcutSwitcherHelper_Factory implements Factory<ShortcutSwitcherHelper> {
  private final Provider<ILogger> iLoggerProvider;

  public ShortcutSwitcherHelper_Factory(Provider<ILogger> iLoggerProvider) {
    this.iLoggerProvider = iLoggerProvider;
  }

  @Override
  public ShortcutSwitcherHelper get() {
    return newInstance(iLoggerProvider.get());
  }

  public static ShortcutSwitcherHelper_Factory create(Provider<ILogger> iLoggerProvider) {
    return new ShortcutSwitcherHelper_Factory(iLoggerProvider);
  }

  public static ShortcutSwitcherHelper newInstance(ILogger iLogger) {
    return new ShortcutSwitcherHelper(iLogger);
  }
}
