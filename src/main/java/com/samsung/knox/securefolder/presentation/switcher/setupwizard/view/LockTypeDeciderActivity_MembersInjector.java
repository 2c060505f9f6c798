/*
 * Fills LockTypeDeciderActivity's logger field under Dagger's MembersInjector contract. Each
 * injectMembers call asks the provider given at construction for a logger, and the static setter
 * writes it straight into the package-visible field.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LockTypeDeciderActivity_MembersInjector implements MembersInjector<LockTypeDeciderActivity> {
  private final Provider<ILogger> mLoggerProvider;

  public LockTypeDeciderActivity_MembersInjector(Provider<ILogger> mLoggerProvider) {
    this.mLoggerProvider = mLoggerProvider;
  }

  public static MembersInjector<LockTypeDeciderActivity> create(Provider<ILogger> mLoggerProvider) {
    return new LockTypeDeciderActivity_MembersInjector(mLoggerProvider);
  }

  @Override
  public void injectMembers(LockTypeDeciderActivity instance) {
    injectMLogger(instance, mLoggerProvider.get());
  }

  public static void injectMLogger(LockTypeDeciderActivity instance, ILogger mLogger) {
    instance.mLogger = mLogger;
  }
}
