/*
 * Fills the injected mLogger field of an existing ChoosePatternPresenter. injectMembers takes a
 * logger from the provider on each call, while the static injectMLogger takes the logger directly.
 * The direct field write works because mLogger is package-private and this class shares its
 * package.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChoosePatternPresenter_MembersInjector implements MembersInjector<ChoosePatternPresenter> {
  private final Provider<ILogger> mLoggerProvider;

  public ChoosePatternPresenter_MembersInjector(Provider<ILogger> mLoggerProvider) {
    this.mLoggerProvider = mLoggerProvider;
  }

  public static MembersInjector<ChoosePatternPresenter> create(Provider<ILogger> mLoggerProvider) {
    return new ChoosePatternPresenter_MembersInjector(mLoggerProvider);
  }

  @Override
  public void injectMembers(ChoosePatternPresenter instance) {
    injectMLogger(instance, mLoggerProvider.get());
  }

  public static void injectMLogger(ChoosePatternPresenter instance, ILogger mLogger) {
    instance.mLogger = mLogger;
  }
}
