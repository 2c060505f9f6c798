/*
 * Builds ProvisioningActivityPresenter instances for Dagger. get() passes a logger from its
 * provider to the constructor, then sets the provisioningModel field through
 * ProvisioningActivityPresenter_MembersInjector. That field step must follow construction, because
 * requestCreateContainer calls the model. newInstance does only the constructor step, so its
 * result has a null provisioningModel until injectProvisioningModel runs.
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
public final class ProvisioningActivityPresenter_Factory implements Factory<ProvisioningActivityPresenter> {
  private final Provider<ILogger> mLoggerProvider;

  private final Provider<ProvisioningModel> provisioningModelProvider;

  public ProvisioningActivityPresenter_Factory(Provider<ILogger> mLoggerProvider,
      Provider<ProvisioningModel> provisioningModelProvider) {
    this.mLoggerProvider = mLoggerProvider;
    this.provisioningModelProvider = provisioningModelProvider;
  }

  @Override
  public ProvisioningActivityPresenter get() {
    ProvisioningActivityPresenter instance = newInstance(mLoggerProvider.get());
    ProvisioningActivityPresenter_MembersInjector.injectProvisioningModel(instance, provisioningModelProvider.get());
    return instance;
  }

  public static ProvisioningActivityPresenter_Factory create(Provider<ILogger> mLoggerProvider,
      Provider<ProvisioningModel> provisioningModelProvider) {
    return new ProvisioningActivityPresenter_Factory(mLoggerProvider, provisioningModelProvider);
  }

  public static ProvisioningActivityPresenter newInstance(ILogger mLogger) {
    return new ProvisioningActivityPresenter(mLogger);
  }
}
