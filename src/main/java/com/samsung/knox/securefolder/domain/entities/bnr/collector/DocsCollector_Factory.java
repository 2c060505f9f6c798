/*
 * Dagger factory for DocsCollector built around one Repo provider. Each get() pulls a repo from
 * the provider and constructs a new collector through newInstance. The static create and
 * newInstance methods build the factory or the collector directly.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocsCollector_Factory implements Factory<DocsCollector> {
  private final Provider<DocsCollector.Repo> repoProvider;

  public DocsCollector_Factory(Provider<DocsCollector.Repo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public DocsCollector get() {
    return newInstance(repoProvider.get());
  }

  public static DocsCollector_Factory create(Provider<DocsCollector.Repo> repoProvider) {
    return new DocsCollector_Factory(repoProvider);
  }

  public static DocsCollector newInstance(DocsCollector.Repo repo) {
    return new DocsCollector(repo);
  }
}
