/*
 * Builds PermissionPageVMFactory for the injection graph. The three providers passed to create are
 * kept, and each get call pulls one application, one use case and one logger from them. It hands
 * these to newInstance, which calls the injected constructor.
 */
package com.samsung.knox.securefolder.presentation.common.viewmodel;

import android.app.Application;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.interactors.common.RuntimePermissionInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionPageVMFactory_Factory implements Factory<PermissionPageVMFactory> {
  private final Provider<Application> applicationProvider;

  private final Provider<RuntimePermissionInfo> useCaseProvider;

  private final Provider<ILogger> loggerProvider;

  public PermissionPageVMFactory_Factory(Provider<Application> applicationProvider,
      Provider<RuntimePermissionInfo> useCaseProvider, Provider<ILogger> loggerProvider) {
    this.applicationProvider = applicationProvider;
    this.useCaseProvider = useCaseProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public PermissionPageVMFactory get() {
    // No instance is cached here, so each call yields a new factory; whether its dependencies are
    // new as well depends on the providers.
    return newInstance(applicationProvider.get(), useCaseProvider.get(), loggerProvider.get());
  }

  public static PermissionPageVMFactory_Factory create(Provider<Application> applicationProvider,
      Provider<RuntimePermissionInfo> useCaseProvider, Provider<ILogger> loggerProvider) {
    return new PermissionPageVMFactory_Factory(applicationProvider, useCaseProvider, loggerProvider);
  }

  /**
   * Lets callers that already hold the three values build the factory without providers.
   */
  public static PermissionPageVMFactory newInstance(Application application,
      RuntimePermissionInfo useCase, ILogger logger) {
    return new PermissionPageVMFactory(application, useCase, logger);
  }
}
