/*
 * Dagger factory that builds ShortcutDatabaseHelper instances from a context provider and a
 * shared-preference provider. create wraps the two providers, get resolves both again and passes
 * them to newInstance, and newInstance calls the constructor with the context first and the
 * preference second.
 */
package com.samsung.knox.securefolder.data.repository.foldercontainer;

import android.content.Context;

import com.samsung.knox.securefolder.domain.abstractions.ISharedPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShortcutDatabaseHelper_Factory implements Factory<ShortcutDatabaseHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<ISharedPreference> iSharedPreferenceProvider;

  public ShortcutDatabaseHelper_Factory(Provider<Context> contextProvider,
      Provider<ISharedPreference> iSharedPreferenceProvider) {
    this.contextProvider = contextProvider;
    this.iSharedPreferenceProvider = iSharedPreferenceProvider;
  }

  @Override
  public ShortcutDatabaseHelper get() {
    // Nothing is cached here, so every get yields a separate helper.
    return newInstance(contextProvider.get(), iSharedPreferenceProvider.get());
  }

  public static ShortcutDatabaseHelper_Factory create(Provider<Context> contextProvider,
      Provider<ISharedPreference> iSharedPreferenceProvider) {
    return new ShortcutDatabaseHelper_Factory(contextProvider, iSharedPreferenceProvider);
  }

  public static ShortcutDatabaseHelper newInstance(Context context,
      ISharedPreference iSharedPreference) {
    return new ShortcutDatabaseHelper(context, iSharedPreference);
  }
}
