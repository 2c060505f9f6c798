/*
 * Dagger members injector for MainFragment: it holds one provider each for the presenter, platform
 * and logger, and injectMembers pulls a value from each and writes it into the fragment's fields.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.fragment;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.presentation.bnr.presenter.MainFragmentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {

    /**
     * Providers are stored as given; values are fetched from them only when injectMembers runs,
     * once per injected instance.
     */
    private final Provider<MainFragmentPresenter> mPresenterProvider;
    private final Provider<IPlatform> mPlatformProvider;
    private final Provider<ILogger> mLoggerProvider;

    public MainFragment_MembersInjector(
            Provider<MainFragmentPresenter> presenterProvider,
            Provider<IPlatform> platformProvider,
            Provider<ILogger> loggerProvider) {
        mPresenterProvider = presenterProvider;
        mPlatformProvider = platformProvider;
        mLoggerProvider = loggerProvider;
    }

    public static MembersInjector<MainFragment> create(
            Provider<MainFragmentPresenter> presenterProvider,
            Provider<IPlatform> platformProvider,
            Provider<ILogger> loggerProvider) {
        return new MainFragment_MembersInjector(presenterProvider, platformProvider, loggerProvider);
    }

    @Override
    public void injectMembers(MainFragment instance) {
        // Each call takes new values from the providers, and their scoping decides whether
        // instances are shared.
        injectMPresenter(instance, mPresenterProvider.get());
        injectMPlatform(instance, mPlatformProvider.get());
        injectMLogger(instance, mLoggerProvider.get());
    }

    /**
     * Writes the field directly, which works because MainFragment declares these fields
     * package-private in this same package; the static helpers also let callers set one field
     * without a provider.
     */
    public static void injectMPresenter(MainFragment instance, MainFragmentPresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }

    public static void injectMPlatform(MainFragment instance, IPlatform mPlatform) {
        instance.mPlatform = mPlatform;
    }

    public static void injectMLogger(MainFragment instance, ILogger mLogger) {
        instance.mLogger = mLogger;
    }
}
