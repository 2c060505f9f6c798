/*
 * Dagger members injector that fills SmartSwitchReceiver_Refactored.mLogger from a Provider when
 * the component injects a receiver. The field is package-private, so this class, being in the same
 * package, can assign it directly.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.broadcastreceiver;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartSwitchReceiver_Refactored_MembersInjector implements MembersInjector<SmartSwitchReceiver_Refactored> {
  private final Provider<ILogger> mLoggerProvider;

  public SmartSwitchReceiver_Refactored_MembersInjector(Provider<ILogger> mLoggerProvider) {
    this.mLoggerProvider = mLoggerProvider;
  }

  public static MembersInjector<SmartSwitchReceiver_Refactored> create(
      Provider<ILogger> mLoggerProvider) {
    return new SmartSwitchReceiver_Refactored_MembersInjector(mLoggerProvider);
  }

  @Override
  public void injectMembers(SmartSwitchReceiver_Refactored instance) {
    // Calls the provider on each injection, so the provider's scope decides whether receivers
    // share one logger.
    injectMLogger(instance, mLoggerProvider.get());
  }

  /**
   * Plain field assignment with no null check.
   */
  public static void injectMLogger(SmartSwitchReceiver_Refactored instance, ILogger mLogger) {
    instance.mLogger = mLogger;
  }
}
