/*
 * Fills the logger and presenter fields of a RestoreService. create keeps one provider per field.
 * Each injectMembers call takes a fresh value from each provider and passes it to the matching
 * static setter, logger first and then presenter. The setters write the package-visible fields
 * directly and can also be called with a chosen value.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.service;

import com.samsung.knox.securefolder.infrastructure.Logger;
import com.samsung.knox.securefolder.presentation.bnr.presenter.RestoreServicePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestoreService_MembersInjector implements MembersInjector<RestoreService> {
    private final Provider<Logger> mLoggerProvider;

    private final Provider<RestoreServicePresenter> mPresenterProvider;

    public RestoreService_MembersInjector(Provider<Logger> mLoggerProvider, Provider<RestoreServicePresenter> mPresenterProvider) {
        this.mLoggerProvider = mLoggerProvider;
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<RestoreService> create(Provider<Logger> mLoggerProvider,
                                                         Provider<RestoreServicePresenter> mPresenterProvider) {
        return new RestoreService_MembersInjector(mLoggerProvider, mPresenterProvider);
    }

    @Override
    public void injectMembers(RestoreService instance) {
        // RestoreService.onCreate attaches itself to the presenter right after its inject call, so
        // both fields must be set when injection returns.
        injectMLogger(instance, this.mLoggerProvider.get());
        injectMPresenter(instance, this.mPresenterProvider.get());
    }

    public static void injectMLogger(RestoreService instance, Logger mLogger) {
        instance.mLogger = mLogger;
    }

    public static void injectMPresenter(RestoreService instance, RestoreServicePresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
