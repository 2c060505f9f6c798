/*
 * Builds ContactsCollector objects for the Dagger dependency graph from two providers, one for the
 * collector's Repo and one for IPlatform. get() takes a value from each provider on every call and
 * passes both to newInstance, so each call constructs a separate collector. The static create()
 * wraps the providers in a new factory, and newInstance() calls the constructor directly, outside
 * the graph.
 */
package com.samsung.knox.securefolder.domain.entities.bnr.collector;

import com.samsung.knox.securefolder.domain.abstractions.IPlatform;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsCollector_Factory implements Factory<ContactsCollector> {
  private final Provider<ContactsCollector.Repo> repoProvider;

  private final Provider<IPlatform> iPlatformProvider;

  public ContactsCollector_Factory(Provider<ContactsCollector.Repo> repoProvider,
      Provider<IPlatform> iPlatformProvider) {
    this.repoProvider = repoProvider;
    this.iPlatformProvider = iPlatformProvider;
  }

  @Override
  public ContactsCollector get() {
    return newInstance(repoProvider.get(), iPlatformProvider.get());
  }

  public static ContactsCollector_Factory create(Provider<ContactsCollector.Repo> repoProvider,
      Provider<IPlatform> iPlatformProvider) {
    return new ContactsCollector_Factory(repoProvider, iPlatformProvider);
  }

  public static ContactsCollector newInstance(ContactsCollector.Repo repo, IPlatform iPlatform) {
    return new ContactsCollector(repo, iPlatform);
  }
}
