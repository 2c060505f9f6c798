/*
 * Dagger Factory that builds a CustomizeSecureFolder from a Repository provider, resolving the
 * provider and returning a new instance on each get; it lives in the same package because the use
 * case's constructor is package-private.
 */
package com.samsung.knox.securefolder.domain.interactors.foldercontainer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomizeSecureFolder_Factory
    implements Factory<CustomizeSecureFolder> {
  private final Provider<CustomizeSecureFolder.Repository> repoProvider;

  public CustomizeSecureFolder_Factory(Provider<CustomizeSecureFolder.Repository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public CustomizeSecureFolder get() {
    return newInstance(repoProvider.get());
  }

  public static CustomizeSecureFolder_Factory create(
      Provider<CustomizeSecureFolder.Repository> repoProvider) {
    return new CustomizeSecureFolder_Factory(repoProvider);
  }

  public static CustomizeSecureFolder newInstance(CustomizeSecureFolder.Repository repo) {
    return new CustomizeSecureFolder(repo);
  }
}
