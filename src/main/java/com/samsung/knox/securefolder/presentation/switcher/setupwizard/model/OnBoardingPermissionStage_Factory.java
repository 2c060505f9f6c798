/*
 * Dagger factory that creates OnBoardingPermissionStage objects from a logger provider.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnBoardingPermissionStage_Factory implements Factory<OnBoardingPermissionStage> {
  private final Provider<ILogger> loggerProvider;

  public OnBoardingPermissionStage_Factory(Provider<ILogger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public OnBoardingPermissionStage get() {
    // Each get builds a new stage with the logger that the provider returns at that moment.
    return newInstance(loggerProvider.get());
  }

  /**
   * create only keeps the provider and resolves nothing.
   */
  public static OnBoardingPermissionStage_Factory create(Provider<ILogger> loggerProvider) {
    return new OnBoardingPermissionStage_Factory(loggerProvider);
  }

  public static OnBoardingPermissionStage newInstance(ILogger logger) {
    return new OnBoardingPermissionStage(logger);
  }
}
