/*
 * Supplies LockTypePreferenceFragment instances to dependency injection without any dependencies:
 * create hands out one shared factory, and get builds a new fragment on each call.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.fragments;

import dagger.internal.Factory;

public final class LockTypePreferenceFragment_Factory
    implements Factory<LockTypePreferenceFragment> {
  @Override
  public LockTypePreferenceFragment get() {
    return newInstance();
  }

  public static LockTypePreferenceFragment_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LockTypePreferenceFragment newInstance() {
    return new LockTypePreferenceFragment();
  }

  /**
   * The holder class is initialised on first use of create, so the single factory is built lazily,
   * exactly once.
   */
  private static final class InstanceHolder {
    private static final LockTypePreferenceFragment_Factory INSTANCE =
        new LockTypePreferenceFragment_Factory();
  }
}
