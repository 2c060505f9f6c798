/*
 * Dagger factory for AppsEntity. It keeps a Provider of the Repository and, on each get(), asks
 * the provider for a repository at that moment and builds a new entity. Nothing is cached here, so
 * every get() returns a distinct AppsEntity.
 */
package com.samsung.knox.securefolder.domain.entities;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppsEntity_Factory implements Factory<AppsEntity> {
  private final Provider<AppsEntity.Repository> repositoryProvider;

  public AppsEntity_Factory(Provider<AppsEntity.Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AppsEntity get() {
    return newInstance(repositoryProvider.get());
  }

  public static AppsEntity_Factory create(Provider<AppsEntity.Repository> repositoryProvider) {
    return new AppsEntity_Factory(repositoryProvider);
  }

  /**
   * Static path that builds an entity straight from a repository without going through a provider.
   */
  public static AppsEntity newInstance(AppsEntity.Repository repository) {
    return new AppsEntity(repository);
  }
}
