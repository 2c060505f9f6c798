/*
 * Exposes a SharedPrefs through ISharedPreference: get() takes a SharedPrefs from its provider and
 * passes it, with the held module, to the static provideSharedPreferences, which returns what the
 * module builds.
 */
package com.samsung.knox.securefolder.daggerDI;

import com.samsung.knox.securefolder.domain.abstractions.ISharedPreference;
import com.samsung.knox.securefolder.infrastructure.sharedpref.SharedPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AppModule.provideSharedPreferences: each get() calls the module method.
 */
public final class AppModule_ProvideSharedPreferencesFactory implements Factory<ISharedPreference> {
  private final AppModule module;
  /**
   * Read only inside get(), so creating the factory does not create a SharedPrefs.
   */
  private final Provider<SharedPrefs> sharedPrefsProvider;

  public AppModule_ProvideSharedPreferencesFactory(AppModule module, Provider<SharedPrefs> sharedPrefsProvider) {
    this.module = module;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public ISharedPreference get() {
    return provideSharedPreferences(module, sharedPrefsProvider.get());
  }

  public static AppModule_ProvideSharedPreferencesFactory create(AppModule module, Provider<SharedPrefs> sharedPrefsProvider) {
    return new AppModule_ProvideSharedPreferencesFactory(module, sharedPrefsProvider);
  }

  public static ISharedPreference provideSharedPreferences(AppModule module, SharedPrefs sharedPrefs) {
    // checkNotNull turns a null result from the module into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(module.provideSharedPreferences(sharedPrefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
