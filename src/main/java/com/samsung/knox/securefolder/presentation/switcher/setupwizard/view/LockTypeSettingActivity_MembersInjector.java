/*
 * Fills LockTypeSettingActivity's logger and preference-fragment fields under Dagger's
 * MembersInjector contract. Each injectMembers call asks both providers for a value and writes the
 * results straight into the activity's package-visible fields through the static setters.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.fragments.LockTypePreferenceFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LockTypeSettingActivity_MembersInjector implements MembersInjector<LockTypeSettingActivity> {
  private final Provider<ILogger> iLoggerProvider;

  private final Provider<LockTypePreferenceFragment> fragmentProvider;

  public LockTypeSettingActivity_MembersInjector(Provider<ILogger> iLoggerProvider,
      Provider<LockTypePreferenceFragment> fragmentProvider) {
    this.iLoggerProvider = iLoggerProvider;
    this.fragmentProvider = fragmentProvider;
  }

  public static MembersInjector<LockTypeSettingActivity> create(Provider<ILogger> iLoggerProvider,
      Provider<LockTypePreferenceFragment> fragmentProvider) {
    return new LockTypeSettingActivity_MembersInjector(iLoggerProvider, fragmentProvider);
  }

  @Override
  public void injectMembers(LockTypeSettingActivity instance) {
    // The logger is set first, then the fragment; each field gets whatever its provider returns at
    // this call, and the activity's onCreate later swaps the fragment for the restored one on
    // recreation.
    injectILogger(instance, iLoggerProvider.get());
    injectFragment(instance, fragmentProvider.get());
  }

  public static void injectILogger(LockTypeSettingActivity instance, ILogger iLogger) {
    instance.iLogger = iLogger;
  }

  public static void injectFragment(LockTypeSettingActivity instance,
      LockTypePreferenceFragment fragment) {
    instance.fragment = fragment;
  }
}
