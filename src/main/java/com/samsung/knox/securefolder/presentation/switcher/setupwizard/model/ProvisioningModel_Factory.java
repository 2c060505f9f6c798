/*
 * Dagger factory for ProvisioningModel that supplies a logger and a SamsungAccountTaskModel from
 * their providers.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvisioningModel_Factory implements Factory<ProvisioningModel> {
  private final Provider<ILogger> mLoggerProvider;

  private final Provider<SamsungAccountTaskModel> samsungAccountTaskModelProvider;

  public ProvisioningModel_Factory(Provider<ILogger> mLoggerProvider,
      Provider<SamsungAccountTaskModel> samsungAccountTaskModelProvider) {
    this.mLoggerProvider = mLoggerProvider;
    this.samsungAccountTaskModelProvider = samsungAccountTaskModelProvider;
  }

  @Override
  public ProvisioningModel get() {
    // Each get builds a separate model with its own handler, timer and worker-thread fields, so
    // callers that need that state across calls must keep one instance.
    return newInstance(mLoggerProvider.get(), samsungAccountTaskModelProvider.get());
  }

  /**
   * create only keeps the providers; they are resolved when get is called.
   */
  public static ProvisioningModel_Factory create(Provider<ILogger> mLoggerProvider,
      Provider<SamsungAccountTaskModel> samsungAccountTaskModelProvider) {
    return new ProvisioningModel_Factory(mLoggerProvider, samsungAccountTaskModelProvider);
  }

  public static ProvisioningModel newInstance(ILogger logger,
      SamsungAccountTaskModel samsungAccountTaskModel) {
    return new ProvisioningModel(logger, samsungAccountTaskModel);
  }
}
