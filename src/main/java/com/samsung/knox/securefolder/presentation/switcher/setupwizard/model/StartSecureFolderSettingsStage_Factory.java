/*
 * Dagger factory for StartSecureFolderSettingsStage that holds a logger provider. get() pulls a
 * logger from it on each call and passes it to newInstance(), so every call returns a new stage.
 * create() only stores the provider.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartSecureFolderSettingsStage_Factory implements Factory<StartSecureFolderSettingsStage> {
  private final Provider<ILogger> loggerProvider;

  public StartSecureFolderSettingsStage_Factory(Provider<ILogger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public StartSecureFolderSettingsStage get() {
    return newInstance(loggerProvider.get());
  }

  public static StartSecureFolderSettingsStage_Factory create(Provider<ILogger> loggerProvider) {
    return new StartSecureFolderSettingsStage_Factory(loggerProvider);
  }

  public static StartSecureFolderSettingsStage newInstance(ILogger iLogger) {
    return new StartSecureFolderSettingsStage(iLogger);
  }
}
