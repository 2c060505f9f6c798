/*
 * Dagger members injector for RootActivity: it keeps a provider for the logger and one for the
 * presenter, and injectMembers takes a value from each and assigns it to the activity's public
 * field, logger first. The static create and inject helpers let a component build the injector or
 * set a single field without one.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.RootActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RootActivity_MembersInjector implements MembersInjector<RootActivity> {
    private final Provider<ILogger> mLoggerProvider;

    private final Provider<RootActivityPresenter> activityPresenterProvider;

    public RootActivity_MembersInjector(Provider<ILogger> mLoggerProvider, Provider<RootActivityPresenter> activityPresenterProvider) {
        this.mLoggerProvider = mLoggerProvider;
        this.activityPresenterProvider = activityPresenterProvider;
    }

    public static MembersInjector<RootActivity> create(Provider<ILogger> mLoggerProvider, Provider<RootActivityPresenter> activityPresenterProvider) {
        return new RootActivity_MembersInjector(mLoggerProvider, activityPresenterProvider);
    }

    /**
     * Each call gets fresh values from the providers; whether they are shared depends on the
     * providers' scope.
     */
    @Override
    public void injectMembers(RootActivity instance) {
        injectMLogger(instance, mLoggerProvider.get());
        injectActivityPresenter(instance, activityPresenterProvider.get());
    }

    public static void injectMLogger(RootActivity instance, ILogger mLogger) {
        instance.mLogger = mLogger;
    }

    public static void injectActivityPresenter(RootActivity instance, RootActivityPresenter activityPresenter) {
        instance.activityPresenter = activityPresenter;
    }
}
