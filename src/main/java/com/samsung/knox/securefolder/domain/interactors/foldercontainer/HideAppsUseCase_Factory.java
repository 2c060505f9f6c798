/*
 * Dagger Factory for HideAppsUseCase, which has no dependencies: create returns one shared factory
 * held in InstanceHolder, built on first use, while get and newInstance still build a new use case
 * on every call.
 */
package com.samsung.knox.securefolder.domain.interactors.foldercontainer;

import dagger.internal.Factory;

public final class HideAppsUseCase_Factory
    implements Factory<HideAppsUseCase> {
  @Override
  public HideAppsUseCase get() {
    return newInstance();
  }

  public static HideAppsUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HideAppsUseCase newInstance() {
    return new HideAppsUseCase();
  }

  private static final class InstanceHolder {
    private static final HideAppsUseCase_Factory INSTANCE = new HideAppsUseCase_Factory();
  }
}
