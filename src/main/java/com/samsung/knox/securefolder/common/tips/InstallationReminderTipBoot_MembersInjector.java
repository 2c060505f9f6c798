/*
 * Fills the sharedPreference field of an InstallationReminderTipBoot. injectMembers asks the held
 * provider for a value on each call and assigns it through the static injectSharedPreference,
 * which also accepts a ready value directly.
 */
package com.samsung.knox.securefolder.common.tips;

import com.samsung.knox.securefolder.domain.abstractions.ISharedPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstallationReminderTipBoot_MembersInjector implements MembersInjector<InstallationReminderTipBoot> {
  private final Provider<ISharedPreference> sharedPreferenceProvider;

  public InstallationReminderTipBoot_MembersInjector(
      Provider<ISharedPreference> sharedPreferenceProvider) {
    this.sharedPreferenceProvider = sharedPreferenceProvider;
  }

  public static MembersInjector<InstallationReminderTipBoot> create(
      Provider<ISharedPreference> sharedPreferenceProvider) {
    return new InstallationReminderTipBoot_MembersInjector(sharedPreferenceProvider);
  }

  @Override
  public void injectMembers(InstallationReminderTipBoot instance) {
    injectSharedPreference(instance, sharedPreferenceProvider.get());
  }

  public static void injectSharedPreference(InstallationReminderTipBoot instance,
      ISharedPreference sharedPreference) {
    // This is a direct field write, so the target field must stay non-private and in this package.
    instance.sharedPreference = sharedPreference;
  }
}
