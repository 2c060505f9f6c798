/*
 * Fills the logger field of SmartSwitchBackupActivity_refactored from a Dagger provider. The
 * constructor and `create` only store the provider. `injectMembers` calls `get()` once and assigns
 * the result through the static setter. That requires `mLogger` to be a non-private field.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.activity;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SmartSwitchBackupActivity_refactored_MembersInjector implements MembersInjector<SmartSwitchBackupActivity_refactored> {
  private final Provider<ILogger> mLoggerProvider;

  public SmartSwitchBackupActivity_refactored_MembersInjector(Provider<ILogger> mLoggerProvider) {
    this.mLoggerProvider = mLoggerProvider;
  }

  public static MembersInjector<SmartSwitchBackupActivity_refactored> create(
      Provider<ILogger> mLoggerProvider) {
    return new SmartSwitchBackupActivity_refactored_MembersInjector(mLoggerProvider);
  }

  @Override
  public void injectMembers(SmartSwitchBackupActivity_refactored instance) {
    // A new `get()` runs on every injection, so whether each activity gets its own logger depends
    // on the provider's binding.
    injectMLogger(instance, mLoggerProvider.get());
  }

  public static void injectMLogger(SmartSwitchBackupActivity_refactored instance, ILogger mLogger) {
    instance.mLogger = mLogger;
  }
}
