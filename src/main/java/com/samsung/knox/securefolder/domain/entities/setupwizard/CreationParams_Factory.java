/*
 * Dagger factory for CreationParams: get takes the Integer from the stored provider and passes it
 * to newInstance, which unboxes it into the int constructor parameter.
 */
package com.samsung.knox.securefolder.domain.entities.setupwizard;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreationParams_Factory implements Factory<CreationParams> {
  private final Provider<Integer> initiatorProvider;

  public CreationParams_Factory(Provider<Integer> initiatorProvider) {
    this.initiatorProvider = initiatorProvider;
  }

  @Override
  public CreationParams get() {
    // A null from the provider throws NullPointerException at unboxing.
    return newInstance(initiatorProvider.get());
  }

  public static CreationParams_Factory create(Provider<Integer> initiatorProvider) {
    return new CreationParams_Factory(initiatorProvider);
  }

  public static CreationParams newInstance(int initiator) {
    return new CreationParams(initiator);
  }
}
