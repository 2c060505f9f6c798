/*
 * Dagger factory for SettingsSwitcherHelper: get asks the logger provider for a logger on every
 * call and passes it to newInstance, so each call yields a new helper. create wraps a provider,
 * and newInstance builds a helper directly.
 */
package com.samsung.knox.securefolder.presentation.switcher.controller;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsSwitcherHelper_Factory implements Factory<SettingsSwitcherHelper> {
  private final Provider<ILogger> mLoggerProvider;

  public SettingsSwitcherHelper_Factory(Provider<ILogger> mLoggerProvider) {
    this.mLoggerProvider = mLoggerProvider;
  }

  @Override
  public SettingsSwitcherHelper get() {
    return newInstance(mLoggerProvider.get());
  }

  public static SettingsSwitcherHelper_Factory create(Provider<ILogger> mLoggerProvider) {
    return new SettingsSwitcherHelper_Factory(mLoggerProvider);
  }

  public static SettingsSwitcherHelper newInstance(ILogger mLogger) {
    return new SettingsSwitcherHelper(mLogger);
  }
}
