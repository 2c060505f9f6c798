/*
 * Dagger factory that builds SmartSwitchDataRestoreStage objects from a logger provider. get()
 * asks the provider for a logger on every call, so it returns a new stage each time. newInstance()
 * builds a stage from a logger already in hand, and create() only stores the provider.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartSwitchDataRestoreStage_Factory implements Factory<SmartSwitchDataRestoreStage> {
  private final Provider<ILogger> iLoggerProvider;

  public SmartSwitchDataRestoreStage_Factory(Provider<ILogger> iLoggerProvider) {
    this.iLoggerProvider = iLoggerProvider;
  }

  @Override
  public SmartSwitchDataRestoreStage get() {
    return newInstance(iLoggerProvider.get());
  }

  public static SmartSwitchDataRestoreStage_Factory create(Provider<ILogger> iLoggerProvider) {
    return new SmartSwitchDataRestoreStage_Factory(iLoggerProvider);
  }

  public static SmartSwitchDataRestoreStage newInstance(ILogger iLogger) {
    return new SmartSwitchDataRestoreStage(iLogger);
  }
}
