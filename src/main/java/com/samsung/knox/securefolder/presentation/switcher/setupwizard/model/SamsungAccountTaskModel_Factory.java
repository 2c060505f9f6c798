/*
 * Dagger factory for SamsungAccountTaskModel; the model has no dependencies, so one factory
 * instance is shared.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import dagger.internal.Factory;

public final class SamsungAccountTaskModel_Factory implements Factory<SamsungAccountTaskModel> {
  @Override
  public SamsungAccountTaskModel get() {
    return newInstance();
  }

  public static SamsungAccountTaskModel_Factory create() {
    // The holder class creates the shared factory on the first call to create; each get still
    // returns a new model.
    return InstanceHolder.INSTANCE;
  }

  public static SamsungAccountTaskModel newInstance() {
    return new SamsungAccountTaskModel();
  }

  private static final class InstanceHolder {
    private static final SamsungAccountTaskModel_Factory INSTANCE = new SamsungAccountTaskModel_Factory();
  }
}
