/*
 * Dagger members injection for SecureFolderCreationService. The two providers are stored at
 * construction, and injectMembers takes one value from each and assigns it straight to the
 * service's package-visible fields. The static inject methods set a single field from a value the
 * caller already has, without going through a provider.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.service;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.ProvisioningServicePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets SecureFolderCreationService's logger and presenter fields.
 */
public final class SecureFolderCreationService_MembersInjector implements MembersInjector<SecureFolderCreationService> {
  /**
   * Each injectMembers call gets one logger from this provider. Whether it is a new or a shared
   * instance depends on how the provider is bound.
   */
  private final Provider<ILogger> mLoggerProvider;

  private final Provider<ProvisioningServicePresenter> provisioningServicePresenterProvider;

  public SecureFolderCreationService_MembersInjector(Provider<ILogger> mLoggerProvider,
      Provider<ProvisioningServicePresenter> provisioningServicePresenterProvider) {
    this.mLoggerProvider = mLoggerProvider;
    this.provisioningServicePresenterProvider = provisioningServicePresenterProvider;
  }

  /**
   * Factory that the generated component calls; it does the same as the constructor.
   */
  public static MembersInjector<SecureFolderCreationService> create(Provider<ILogger> mLoggerProvider,
      Provider<ProvisioningServicePresenter> provisioningServicePresenterProvider) {
    return new SecureFolderCreationService_MembersInjector(mLoggerProvider, provisioningServicePresenterProvider);
  }

  @Override
  public void injectMembers(SecureFolderCreationService instance) {
    injectMLogger(instance, mLoggerProvider.get());
    injectProvisioningServicePresenter(instance, provisioningServicePresenterProvider.get());
  }

  public static void injectMLogger(SecureFolderCreationService instance, ILogger mLogger) {
    // Direct assignment works only because the field is package-private and this class is in the
    // same package; making the field private would break it.
    instance.mLogger = mLogger;
  }

  public static void injectProvisioningServicePresenter(SecureFolderCreationService instance,
      ProvisioningServicePresenter provisioningServicePresenter) {
    instance.provisioningServicePresenter = provisioningServicePresenter;
  }
}
