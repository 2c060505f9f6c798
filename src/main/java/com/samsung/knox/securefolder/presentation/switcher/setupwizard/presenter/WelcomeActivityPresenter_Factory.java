/*
 * Dagger factory for WelcomeActivityPresenter: get() resolves the logger and account-task-model
 * providers on each call and hands them to newInstance, which constructs a fresh presenter every
 * time.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.SamsungAccountTaskModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WelcomeActivityPresenter_Factory implements Factory<WelcomeActivityPresenter> {

    private final Provider<ILogger> mLoggerProvider;

    public WelcomeActivityPresenter_Factory(
            Provider<ILogger> mLoggerProvider,
            Provider<SamsungAccountTaskModel> samsungAccountTaskModelProvider) {
        this.mLoggerProvider = mLoggerProvider;
        this.samsungAccountTaskModelProvider = samsungAccountTaskModelProvider;
    }

    @Override
    public WelcomeActivityPresenter get() {
        return newInstance(
                mLoggerProvider.get(),
                samsungAccountTaskModelProvider.get());
    }

    public static WelcomeActivityPresenter_Factory create(
            Provider<ILogger> mLoggerProvider,
            Provider<SamsungAccountTaskModel> samsungAccountTaskModelProvider) {
        return new WelcomeActivityPresenter_Factory(
                mLoggerProvider,
                samsungAccountTaskModelProvider);
    }

    public static WelcomeActivityPresenter newInstance(ILogger logger, SamsungAccountTaskModel samsungAccountTaskModel) {
        return new WelcomeActivityPresenter(logger, samsungAccountTaskModel);
    }

    /**
     * Declared after the methods but, being final, it is still assigned once in the constructor
     * alongside the logger provider.
     */
    private final Provider<SamsungAccountTaskModel> samsungAccountTaskModelProvider;
}
