/*
 * Dagger factory for ImageCollector that holds one Repo provider. Every get() takes a repo from
 * that provider and builds a separate collector through newInstance. The static create and
 * newInstance methods make the factory or the collector without the graph.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageCollector_Factory implements Factory<ImageCollector> {
  private final Provider<ImageCollector.Repo> repoProvider;

  public ImageCollector_Factory(Provider<ImageCollector.Repo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ImageCollector get() {
    return newInstance(repoProvider.get());
  }

  public static ImageCollector_Factory create(Provider<ImageCollector.Repo> repoProvider) {
    return new ImageCollector_Factory(repoProvider);
  }

  public static ImageCollector newInstance(ImageCollector.Repo repo) {
    return new ImageCollector(repo);
  }
}
