/*
 * Builds ChoosePatternPresenter instances for Dagger in two steps: the no-argument constructor
 * runs, then the logger from the provider is written into the mLogger field. A presenter made
 * through newInstance alone keeps a null mLogger until injectMLogger or a members injector fills
 * it.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChoosePatternPresenter_Factory implements Factory<ChoosePatternPresenter> {
  private final Provider<ILogger> mLoggerProvider;

  public ChoosePatternPresenter_Factory(Provider<ILogger> mLoggerProvider) {
    this.mLoggerProvider = mLoggerProvider;
  }

  @Override
  public ChoosePatternPresenter get() {
    ChoosePatternPresenter instance = newInstance();
    ChoosePatternPresenter_MembersInjector.injectMLogger(instance, mLoggerProvider.get());
    return instance;
  }

  public static ChoosePatternPresenter_Factory create(Provider<ILogger> mLoggerProvider) {
    return new ChoosePatternPresenter_Factory(mLoggerProvider);
  }

  public static ChoosePatternPresenter newInstance() {
    return new ChoosePatternPresenter();
  }
}
