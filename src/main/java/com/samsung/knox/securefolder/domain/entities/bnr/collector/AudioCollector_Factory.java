/*
 * Dagger factory for AudioCollector. create wraps a repo provider, and every get() asks that
 * provider for a repo and builds a new collector with it, while newInstance takes a repo directly.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioCollector_Factory implements Factory<AudioCollector> {
  private final Provider<AudioCollector.Repo> repoProvider;

  public AudioCollector_Factory(Provider<AudioCollector.Repo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public AudioCollector get() {
    return newInstance(repoProvider.get());
  }

  public static AudioCollector_Factory create(Provider<AudioCollector.Repo> repoProvider) {
    return new AudioCollector_Factory(repoProvider);
  }

  public static AudioCollector newInstance(AudioCollector.Repo repo) {
    return new AudioCollector(repo);
  }
}
