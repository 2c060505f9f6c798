/*
 * Dagger factory for SharedPrefs: get() takes a Context from the provider each time and passes it
 * to newInstance, so every get() call constructs a new SharedPrefs.
 */
package com.samsung.knox.securefolder.infrastructure.sharedpref;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPrefs_Factory implements Factory<SharedPrefs> {
  private final Provider<Context> contextProvider;

  public SharedPrefs_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPrefs get() {
    return newInstance(contextProvider.get());
  }

  public static SharedPrefs_Factory create(Provider<Context> contextProvider) {
    return new SharedPrefs_Factory(contextProvider);
  }

  public static SharedPrefs newInstance(Context context) {
    return new SharedPrefs(context);
  }
}
