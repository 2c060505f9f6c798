/*
 * Dagger factory that creates ProvisioningActivityStage objects from a logger provider.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvisioningActivityStage_Factory implements Factory<ProvisioningActivityStage> {
  private final Provider<ILogger> loggerProvider;

  public ProvisioningActivityStage_Factory(Provider<ILogger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ProvisioningActivityStage get() {
    // Each get builds a new stage with the logger that the provider returns at that moment.
    return newInstance(loggerProvider.get());
  }

  /**
   * create only keeps the provider and resolves nothing.
   */
  public static ProvisioningActivityStage_Factory create(Provider<ILogger> loggerProvider) {
    return new ProvisioningActivityStage_Factory(loggerProvider);
  }

  public static ProvisioningActivityStage newInstance(ILogger logger) {
    return new ProvisioningActivityStage(logger);
  }
}
