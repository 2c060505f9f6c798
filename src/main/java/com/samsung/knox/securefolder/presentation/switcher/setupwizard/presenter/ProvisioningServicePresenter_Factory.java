/*
 * Builds ProvisioningServicePresenter instances for Dagger entirely through the constructor: get()
 * takes a ProvisioningModel and an ILogger from their providers and hands both to newInstance.
 * Unlike the activity presenter's factory, no field injection follows, because this presenter
 * takes both dependencies as constructor arguments. In create and in the constructor, the
 * providers follow the presenter's parameter order, model first and then logger.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ProvisioningModel;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProvisioningServicePresenter_Factory implements Factory<ProvisioningServicePresenter> {
  private final Provider<ProvisioningModel> provisioningModelProvider;

  private final Provider<ILogger> mLoggerProvider;

  public ProvisioningServicePresenter_Factory(Provider<ProvisioningModel> provisioningModelProvider,
      Provider<ILogger> mLoggerProvider) {
    this.provisioningModelProvider = provisioningModelProvider;
    this.mLoggerProvider = mLoggerProvider;
  }

  @Override
  public ProvisioningServicePresenter get() {
    return newInstance(provisioningModelProvider.get(), mLoggerProvider.get());
  }

  public static ProvisioningServicePresenter_Factory create(
      Provider<ProvisioningModel> provisioningModelProvider, Provider<ILogger> mLoggerProvider) {
    return new ProvisioningServicePresenter_Factory(provisioningModelProvider, mLoggerProvider);
  }

  public static ProvisioningServicePresenter newInstance(ProvisioningModel provisioningModel,
      ILogger mLogger) {
    return new ProvisioningServicePresenter(provisioningModel, mLogger);
  }
}
