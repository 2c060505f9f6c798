/*
 * Supplies SubscriptionManager to Dagger. get() builds a new instance on every call, while
 * create() returns one shared factory that the holder class creates lazily on first use.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import dagger.internal.Factory;

public final class SubscriptionManager_Factory implements Factory<SubscriptionManager> {
  @Override
  public SubscriptionManager get() {
    return newInstance();
  }

  public static SubscriptionManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SubscriptionManager newInstance() {
    return new SubscriptionManager();
  }

  private static final class InstanceHolder {
    private static final SubscriptionManager_Factory INSTANCE = new SubscriptionManager_Factory();
  }
}
