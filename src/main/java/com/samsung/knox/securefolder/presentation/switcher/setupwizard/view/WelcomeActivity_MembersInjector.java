/*
 * Dagger members injector for WelcomeActivity with a single provider. injectMembers fetches one
 * presenter and assigns it to the activity's package-private activityPresenter field, and the
 * static helper does the same write without an injector instance.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view;

import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.WelcomeActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {
  private final Provider<WelcomeActivityPresenter> activityPresenterProvider;

  public WelcomeActivity_MembersInjector(
      Provider<WelcomeActivityPresenter> activityPresenterProvider) {
    this.activityPresenterProvider = activityPresenterProvider;
  }

  public static MembersInjector<WelcomeActivity> create(
      Provider<WelcomeActivityPresenter> activityPresenterProvider) {
    return new WelcomeActivity_MembersInjector(activityPresenterProvider);
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    // Calls the provider once per injection, so whether the presenter is new or shared depends on
    // its binding.
    injectActivityPresenter(instance, activityPresenterProvider.get());
  }

  public static void injectActivityPresenter(
      WelcomeActivity instance, WelcomeActivityPresenter activityPresenter) {
    instance.activityPresenter = activityPresenter;
  }
}
