/*
 * Fills the logger and presenter fields of a BackupService. create keeps one provider per field.
 * Each injectMembers call takes a fresh value from each provider and passes it to the matching
 * static setter, logger first and then presenter. The setters write the package-visible fields
 * directly and can also be called with a chosen value.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.service;

import com.samsung.knox.securefolder.infrastructure.Logger;
import com.samsung.knox.securefolder.presentation.bnr.presenter.BackupServicePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackupService_MembersInjector implements MembersInjector<BackupService> {
    private final Provider<Logger> mLoggerProvider;

    private final Provider<BackupServicePresenter> mPresenterProvider;

    public BackupService_MembersInjector(Provider<Logger> mLoggerProvider, Provider<BackupServicePresenter> mPresenterProvider) {
        this.mLoggerProvider = mLoggerProvider;
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<BackupService> create(Provider<Logger> mLoggerProvider,
                                                        Provider<BackupServicePresenter> mPresenterProvider) {
        return new BackupService_MembersInjector(mLoggerProvider, mPresenterProvider);
    }

    @Override
    public void injectMembers(BackupService instance) {
        // BackupService.onCreate uses the presenter right after its inject call, so both fields
        // must be set when injection returns.
        injectMLogger(instance, this.mLoggerProvider.get());
        injectMPresenter(instance, this.mPresenterProvider.get());
    }

    public static void injectMLogger(BackupService instance, Logger mLogger) {
        instance.mLogger = mLogger;
    }

    public static void injectMPresenter(BackupService instance, BackupServicePresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
