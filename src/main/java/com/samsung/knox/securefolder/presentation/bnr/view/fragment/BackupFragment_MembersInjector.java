/*
 * Dagger injects BackupFragment's three fields: each Provider is read when injectMembers runs, and
 * the static helpers assign each value straight into the fragment's package-visible field.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.fragment;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.presentation.bnr.presenter.BackupPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Built once through create and used when onCreate calls the BNR component's inject(this).
 */
public final class BackupFragment_MembersInjector implements MembersInjector<BackupFragment> {
  private final Provider<BackupPresenter> mPresenterProvider;

  private final Provider<ILogger> mLoggerProvider;

  private final Provider<IPlatform> mPlatformProvider;

  public BackupFragment_MembersInjector(Provider<BackupPresenter> mPresenterProvider,
      Provider<ILogger> mLoggerProvider, Provider<IPlatform> mPlatformProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mLoggerProvider = mLoggerProvider;
    this.mPlatformProvider = mPlatformProvider;
  }

  public static MembersInjector<BackupFragment> create(
      Provider<BackupPresenter> mPresenterProvider, Provider<ILogger> mLoggerProvider,
      Provider<IPlatform> mPlatformProvider) {
    return new BackupFragment_MembersInjector(
        mPresenterProvider, mLoggerProvider, mPlatformProvider);
  }

  @Override
  public void injectMembers(BackupFragment instance) {
    // Each call gets a value from its Provider at injection time, so the Provider decides whether
    // values are shared or new.
    injectMPresenter(instance, mPresenterProvider.get());
    injectMLogger(instance, mLoggerProvider.get());
    injectMPlatform(instance, mPlatformProvider.get());
  }

  /**
   * Assigns the field directly, which works because it is not private.
   */
  public static void injectMPresenter(BackupFragment instance, BackupPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMLogger(BackupFragment instance, ILogger mLogger) {
    instance.mLogger = mLogger;
  }

  public static void injectMPlatform(BackupFragment instance, IPlatform mPlatform) {
    instance.mPlatform = mPlatform;
  }
}
