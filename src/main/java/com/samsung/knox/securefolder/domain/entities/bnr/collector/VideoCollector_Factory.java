/*
 * Dagger factory for VideoCollector that holds one Repo provider. Every get() takes a repo from
 * that provider and builds a separate collector through newInstance. The static create and
 * newInstance methods make the factory or the collector without the graph.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoCollector_Factory implements Factory<VideoCollector> {
  private final Provider<VideoCollector.Repo> repoProvider;

  public VideoCollector_Factory(Provider<VideoCollector.Repo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public VideoCollector get() {
    return newInstance(repoProvider.get());
  }

  public static VideoCollector_Factory create(Provider<VideoCollector.Repo> repoProvider) {
    return new VideoCollector_Factory(repoProvider);
  }

  public static VideoCollector newInstance(VideoCollector.Repo repo) {
    return new VideoCollector(repo);
  }
}
