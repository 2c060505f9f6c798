/*
 * Dagger factory for ManageSamsungAccount with a single IAuthManager provider. get() reads that
 * provider on each call and returns a new instance, while newInstance takes an IAuthManager
 * directly.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.abstractions.IAuthManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManageSamsungAccount_Factory implements Factory<ManageSamsungAccount> {
  private final Provider<IAuthManager> authManagerProvider;

  public ManageSamsungAccount_Factory(Provider<IAuthManager> authManagerProvider) {
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public ManageSamsungAccount get() {
    // Each instance keeps its own Callback, so separate get() calls do not share callbacks.
    return new ManageSamsungAccount(authManagerProvider.get());
  }

  public static ManageSamsungAccount_Factory create(Provider<IAuthManager> authManagerProvider) {
    return new ManageSamsungAccount_Factory(authManagerProvider);
  }

  public static ManageSamsungAccount newInstance(IAuthManager authManager) {
    return new ManageSamsungAccount(authManager);
  }
}
