/*
 * Fills the presenter field of an AutoBackupService. create wraps one presenter provider, and each
 * injectMembers call asks that provider for a presenter and passes it to the static setter. The
 * setter writes the field directly, so the field has to stay visible within this package.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.service;

import com.samsung.knox.securefolder.presentation.bnr.presenter.AutoBackupPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoBackupService_MembersInjector implements MembersInjector<AutoBackupService> {
    private final Provider<AutoBackupPresenter> mPresenterProvider;

    public AutoBackupService_MembersInjector(Provider<AutoBackupPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<AutoBackupService> create(Provider<AutoBackupPresenter> mPresenterProvider) {
        return new AutoBackupService_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(AutoBackupService instance) {
        injectMPresenter(instance, this.mPresenterProvider.get());
    }

    public static void injectMPresenter(AutoBackupService instance, AutoBackupPresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
