/*
 * Dagger factory for SecureFolderCreationUseCase. It keeps one provider for the params and one for
 * the logger, and on every get it asks each provider for a value and passes both to the
 * constructor.
 */
package com.samsung.knox.securefolder.domain.interactors.setupwizard;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.entities.setupwizard.CreationParams;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecureFolderCreationUseCase_Factory implements Factory<SecureFolderCreationUseCase> {
  private final Provider<CreationParams> paramsProvider;

  private final Provider<ILogger> loggerProvider;

  public SecureFolderCreationUseCase_Factory(
      Provider<CreationParams> paramsProvider, Provider<ILogger> loggerProvider) {
    this.paramsProvider = paramsProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SecureFolderCreationUseCase get() {
    // Each call constructs a new use case, so an unsupported initiator from paramsProvider
    // surfaces here as IllegalArgumentException.
    return newInstance(paramsProvider.get(), loggerProvider.get());
  }

  public static SecureFolderCreationUseCase_Factory create(
      Provider<CreationParams> paramsProvider, Provider<ILogger> loggerProvider) {
    return new SecureFolderCreationUseCase_Factory(paramsProvider, loggerProvider);
  }

  /**
   * Builds the use case straight from arguments the caller already has, without going through the
   * providers.
   */
  public static SecureFolderCreationUseCase newInstance(CreationParams params, ILogger logger) {
    return new SecureFolderCreationUseCase(params, logger);
  }
}
