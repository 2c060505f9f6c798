/*
 * Provides ChooseLockPasswordPresenter instances for Dagger: get() takes an ILogger from the
 * provider and passes it to the constructor, so each call builds a new presenter. The static
 * create wraps a provider in a new factory, and the static newInstance skips providers by taking
 * the logger directly.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChooseLockPasswordPresenter_Factory implements Factory<ChooseLockPasswordPresenter> {
  private final Provider<ILogger> mLoggerProvider;

  public ChooseLockPasswordPresenter_Factory(Provider<ILogger> mLoggerProvider) {
    this.mLoggerProvider = mLoggerProvider;
  }

  @Override
  public ChooseLockPasswordPresenter get() {
    return newInstance(mLoggerProvider.get());
  }

  public static ChooseLockPasswordPresenter_Factory create(Provider<ILogger> mLoggerProvider) {
    return new ChooseLockPasswordPresenter_Factory(mLoggerProvider);
  }

  public static ChooseLockPasswordPresenter newInstance(ILogger logger) {
    return new ChooseLockPasswordPresenter(logger);
  }
}
