/*
 * Dagger members injector for ProvisioningActivity: it holds one provider for each injected field
 * and, on injectMembers, takes a value from each provider and writes it straight into the
 * activity's package-visible field, the logger before the presenter.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.ProvisioningActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProvisioningActivity_MembersInjector implements MembersInjector<ProvisioningActivity> {
    private final Provider<ILogger> mLoggerProvider;

    private final Provider<ProvisioningActivityPresenter> provisioningActivityPresenterProvider;

    public ProvisioningActivity_MembersInjector(Provider<ILogger> mLoggerProvider, Provider<ProvisioningActivityPresenter> provisioningActivityPresenterProvider) {
        this.mLoggerProvider = mLoggerProvider;
        this.provisioningActivityPresenterProvider = provisioningActivityPresenterProvider;
    }

    /**
     * Factory that wraps the two providers in a new injector.
     */
    public static MembersInjector<ProvisioningActivity> create(Provider<ILogger> mLoggerProvider, Provider<ProvisioningActivityPresenter> provisioningActivityPresenterProvider) {
        return new ProvisioningActivity_MembersInjector(mLoggerProvider, provisioningActivityPresenterProvider);
    }

    @Override
    public void injectMembers(ProvisioningActivity instance) {
        injectMLogger(instance, mLoggerProvider.get());
        injectProvisioningActivityPresenter(instance, provisioningActivityPresenterProvider.get());
    }

    /**
     * Static setters let a component fill the fields with an already obtained value, without an
     * injector instance.
     */
    public static void injectMLogger(ProvisioningActivity instance, ILogger mLogger) {
        instance.mLogger = mLogger;
    }

    public static void injectProvisioningActivityPresenter(ProvisioningActivity instance, ProvisioningActivityPresenter provisioningActivityPresenter) {
        instance.provisioningActivityPresenter = provisioningActivityPresenter;
    }
}
