/*
 * Dagger factory for NoteCollector that wraps a single Repo provider. Each get() fetches a repo
 * and constructs a fresh collector via newInstance. The static create and newInstance methods
 * build the factory or the collector directly.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NoteCollector_Factory implements Factory<NoteCollector> {
  private final Provider<NoteCollector.Repo> repoProvider;

  public NoteCollector_Factory(Provider<NoteCollector.Repo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public NoteCollector get() {
    return newInstance(repoProvider.get());
  }

  public static NoteCollector_Factory create(Provider<NoteCollector.Repo> repoProvider) {
    return new NoteCollector_Factory(repoProvider);
  }

  public static NoteCollector newInstance(NoteCollector.Repo repo) {
    return new NoteCollector(repo);
  }
}
